/*
 * Shows a two-button dialog with a title, an optional reason line, and sure and cancel buttons. It
 * reports the tap to a DialogClickListener and then closes. The reason line becomes visible only
 * once setContent is called.
 */
package com.welrodor.business.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrodor.business.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private DialogClickListener dialogClickListener;
    private TextView tvTitle;
    private TextView btnCancel;
    private TextView content;
    private TextView btnSure;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {

    }

    /**
     * The content view is set first so the findViewById calls resolve against dialog_common. The
     * title is held by the view with id edit_write.
     */
    private void initView() {
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.edit_write);
        btnCancel = findViewById(R.id.text_cancel);
        btnSure = findViewById(R.id.text_sure);
        content = findViewById(R.id.content);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    /**
     * This makes the line visible and puts a fixed label in front of the text, so setContent("x")
     * shows that label followed by x.
     */
    public void setContent(String alert) {
        content.setVisibility(View.VISIBLE);
        content.setText("原因:" + alert);
    }

    public void setSureButton(String sure) {
        btnSure.setText(sure);
    }

    public void setCancelButton(String cancel) {
        btnCancel.setText(cancel);
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons call the listener before dismissing and do no null check, so
        // setDialogClickListener must run before either button is tapped.
        if (v == btnSure) {
            dialogClickListener.dialogSure();
            dismiss();
        } else if (v == btnCancel) {
            dialogClickListener.dialogCancel();
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void dialogSure();

        void dialogCancel();
    }
}
