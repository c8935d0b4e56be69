/*
 * Shows a change-password form, checks that neither field is empty, and sends the change through
 * BaseActivity.post with order 1. On success it shows a message and closes. Server errors are
 * shown as toasts by the post handling.
 */
package com.welrodor.business.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.MyApplication;
import com.welrodor.business.R;
import com.welrodor.business.presenter.HttpCent;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.Password)
    EditText Password;
    @BindView(R.id.newPassword)
    EditText newPassword;
    @BindView(R.id.login)
    TextView login;

    @Override
    protected int getLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        setTitle("修改密码");
    }


    @Override
    public void initData() {

    }


    /**
     * Bound by ButterKnife to the login view once BaseActivity has attached this layout.
     */
    @OnClick(R.id.login)
    public void onViewClicked() {
        String myPassword = Password.getText().toString();
        String myNewPassword = newPassword.getText().toString();

        // An empty old password is checked first, so a form with both fields empty only reports
        // the first one.
        if ("".equals(myPassword)) {
            showInfo("请输入原码");
        } else if ("".equals(myNewPassword)) {
            showInfo("请输入新密码");
        } else {
            // The true flag shows the loading dialog. The order 1 is the value that getOnSuccess
            // receives back.
            post(HttpCent.editPasswordByOld(this, MyApplication.phone,myPassword,myNewPassword), true, 1);

        }

    }

    @Override
    public void getOnSuccess(String data, int order) {
        showInfo("修改成功");
        finish();

        super.getOnSuccess(data, order);
    }
}
