/*
 * Collects a phone number, verification code, password and confirmation, checks them, and sends a
 * registration request through the shared base-activity request helpers. Results come back through
 * getOnSuccess, tagged by an order number: 1 for the code request and 2 for registration. A
 * successful code request starts a 60-second countdown on the code button. The countdown's flag
 * blocks repeat requests until the countdown finishes. A successful registration opens
 * UploadDataActivity and closes this screen.
 */
package com.welrodor.business.view.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.welrodor.business.R;
import com.welrodor.business.presenter.HttpCent;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_code)
    EditText tvCode;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    @BindView(R.id.tv_new_password)
    EditText tvNewPassword;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    //验证码区分标识符
    private  int   time = 0;
    /**
     * isClick is 1 while the countdown runs, and tv_getCode clicks are ignored then; time holds
     * the seconds shown on the button.
     */
    private  int   isClick = 0;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private  CountDownTimer       countDownTimer;
    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        hideTitleBar();
        //设置状态栏的颜色
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.login, R.id.tv_getCode, R.id.xie_yi, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The fields are checked in screen order, and only the first empty one is reported.
            // The request is sent only when the password and its confirmation match, so sending
            // newPassword is the same as sending password.
            case R.id.login:
                String phone = tvPhone.getText().toString();
                if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                } else {
                    String code = tvCode.getText().toString();
                    if (stringIsEmpty(code)) {
                        showInfo("请输入验证码");
                    } else {
                        String password = tvPassword.getText().toString();
                        if (stringIsEmpty(password)) {
                            showInfo("请输入密码");
                        } else {
                            String newPassword = tvNewPassword.getText().toString();
                            if (stringIsEmpty(newPassword)) {
                                showInfo("请输入确认密码");
                            } else {
                                if (!password.equals(newPassword)) {
                                    showInfo("两次密码不一致");
                                } else {
                                    get(HttpCent.register(phone, newPassword, code), true, 2);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tv_getCode:
                // With isClick set to 1, the click does nothing, so no second code request is sent
                // during the countdown.
                if (isClick == 0) {
                    String phoneStr = tvPhone.getText().toString();
                    if (stringIsEmpty(phoneStr)) {
                        showInfo("请输入手机号");
                    } else {
                        get(HttpCent.getRCode(phoneStr, 1), true, 1);
                    }
                }
                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.xie_yi://商家协议
                startNewActivity(AgreementActivity.class);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                isClick = 1;
                time = 60;
                // The timer runs 60000 ms and ticks every 1000 ms, and each tick decrements time
                // starting from 60. The first tick therefore shows "59s后重试", and onFinish restores
                // the label whatever value time last reached.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        time--;
                        tvGetCode.setText(String.valueOf(time) + "s后重试");

                    }
                    @Override
                    public void onFinish() {
                        isClick = 0;
                        tvGetCode.setText("获取");
                    }
                }.start();
                break;
            case 2:
                showInfo("注册成功");
                // The registration response string is forwarded to UploadDataActivity together
                // with the "第一次" marker.
                startNewActivity(UploadDataActivity.class,data,"第一次");
                finish();
                break;
        }
        // The base handler runs after the order-specific handling, including after finish() for
        // order 2.
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        super.getOnError(data, order);
    }

    @Override
    protected void onDestroy() {
        // A running countdown would hold this screen and update its views until it ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
