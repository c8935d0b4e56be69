/*
 * Shows a call prompt with a title, a content line and a confirm button. Confirming passes
 * whatever the content line shows to Tools.startCall and closes the dialog. The setters only
 * change visible text, except setPhone, which also stores the number and shows it as the content.
 */
package com.welrodor.business.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrodor.business.R;
import com.welrodor.business.model.utils.Tools;

public class CallDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private DialogClickListener dialogClickListener;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;
    private String phone;

    public CallDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {

    }

    private void initView() {
        // The content view must be set before these lookups so they resolve against dialog_call.
        // initListener runs after initView because it needs tvSure to be non-null.
        setContentView(R.layout.dialog_call);
        tvTitle = findViewById(R.id.text_title);
        tvContent = findViewById(R.id.text_content);
        tvSure = findViewById(R.id.text_sure);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setSure(String sure) {
        tvSure.setText(sure);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        setContent(phone);
    }

    private void initListener() {
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            // The number is read from the visible text, not the phone field. A later setContent
            // call changes what gets dialled.
            String phone = tvContent.getText().toString();
            // An empty content line is passed on here as an empty string.
            Tools.startCall(context, phone);
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void sure(String type);
    }
}
