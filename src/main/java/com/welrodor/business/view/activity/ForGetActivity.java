/*
 * Resets the account password using a phone number, a verification code and a password typed
 * twice. The get-code button requests a code only while isClick is 0. A successful request sets
 * isClick to 1 and starts a 60-second countdown on the button, and the countdown's finish sets it
 * back. The confirm button checks the four inputs in order, posts the change as order 2, and
 * closes the screen on success.
 */
package com.welrodor.business.view.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.business.R;
import com.welrodor.business.presenter.HttpCent;

public class ForGetActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_code)
    EditText tvCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_password)
    EditText tvPassword;

    /**
     * Seconds shown on the get-code button. It is set to 60 when a code is sent and lowered by one
     * on each tick.
     */
    private int time=0;

    private CountDownTimer countDownTimer;
    /**
     * 0 lets the get-code button send a request. It is 1 while the countdown runs, so repeated
     * taps are ignored.
     */
    private int isClick=0;
    @BindView(R.id.tv_new_password)
    EditText tvNewPassword;

    @Override
    protected int getLayout() {
        return R.layout.activity_for_get;
    }

    @Override
    public void initView() {
        setTitle("找回密码");
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.login, R.id.tv_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                //修改密码
                String phone=tvPhone.getText().toString();
                // Checks stop at the first empty field, so only one prompt appears per tap.
                if(stringIsEmpty(phone)){
                    showInfo("请输入手机号");
                    return;
                }
                String code=tvCode.getText().toString();
                if(stringIsEmpty(code)){
                    showInfo("请输入验证码");
                    return;
                }
                String password=tvPassword.getText().toString();
                if(stringIsEmpty(password)){
                    showInfo("请输入密码");
                    return;
                }
                String newPassword=tvNewPassword.getText().toString();
                if(stringIsEmpty(newPassword)){
                    showInfo("请输入确认密码");
                    return;
                }

                // Both fields must match exactly; only the first password is sent.
                if(!password.equals(newPassword)){
                    showInfo("两次密码不一致");
                    return;
                }
                //修改密码
                post(HttpCent.editPassword(phone,code,password),true,2);
                break;
            case R.id.tv_getCode:
                // isClick is set only after the code request succeeds, so taps made before the
                // response arrives still pass this check.
                if(isClick==0){
                    String phon1=tvPhone.getText().toString();
                    if(stringIsEmpty(phon1)){
                        showInfo("请输入手机号");
                        return;
                    }
                    //获取验证码
                    get(HttpCent.getFindCode(phon1,1),true,1);
                }
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {

        switch (order){
            case 1:
                isClick=1;
                time=60;
                countDownTimer=new CountDownTimer(60000, 1000){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: time starts at 60, the first tick lowers it to 59, and the
                        // button reads "59s后重试".
                        time--;
                         tvGetCode.setText(String.valueOf(time)+"s后重试");
                    }
                    @Override
                    public void onFinish() {
                        isClick=0;
                        tvGetCode.setText("获取");
                    }
                }.start();//启动倒计时
                break;
            case 2:
                showInfo("修改成功");
                finish();
                break;
        }
        super.getOnSuccess(data, order);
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
