/*
 * Shows a two-option choice dialog and reports to a DialogClickListener: 1 for the tv_man option
 * or 2 for the tv_woman option. It then closes. ButterKnife wires the views and the click handler
 * when the content view is bound.
 */
package com.welrodor.business.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.business.R;

public class GenderDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private DialogClickListener dialogClickListener;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_man)
    TextView textMan;
    @BindView(R.id.tv_woman)
    TextView textWoman;

    public GenderDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sex_choice, null);
        setContentView(view);
        // Binding fills the three fields and attaches onClick to both options. The setters
        // therefore work only after this point, and the layout must contain all three ids.
        ButterKnife.bind(this, view);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setTextOne(String sure) {
        textMan.setText(sure);
    }

    public void setTextTwo(String cancel) {
        textWoman.setText(cancel);
    }

    @OnClick({R.id.tv_man, R.id.tv_woman})
    public void onClick(View view) {
        // The listener is called without a null check, so it must be set before either option is
        // tapped. Any other id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_man:
                dialogClickListener.gender(1);
                dismiss();
                break;
            case R.id.tv_woman:
                dialogClickListener.gender(2);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void gender(int gender);
    }
}
