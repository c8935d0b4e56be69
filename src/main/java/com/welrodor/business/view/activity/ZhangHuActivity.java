/*
 * Account security screen: it shows the phone number held in the static MyApplication.phone and
 * opens ChangePasswordActivity from the change_password button.
 */
package com.welrodor.business.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.MyApplication;
import com.welrodor.business.R;

/**
 * 账户安全
 */
public class ZhangHuActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getLayout() {
        return R.layout.activity_zhang_hu;
    }

    @Override
    public void initView() {
        setTitle("账户安全");
    }

    @Override
    public void initData() {
        // Shows whatever MyApplication.phone holds when initData runs.
        tvPhone.setText(MyApplication.phone);
    }

    @OnClick({R.id.change_password})
    public void onViewClicked(View view) {
        // change_password is the only click source bound here, so the switch has one case.
        switch (view.getId()) {
            case R.id.change_password:
                startNewActivity(ChangePasswordActivity.class);
                break;
        }
    }
}
