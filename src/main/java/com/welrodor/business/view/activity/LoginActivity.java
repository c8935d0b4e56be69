/*
 * Handles sign-in: a stored userInfo skips straight to MainActivity, otherwise a version check
 * runs and the login form stays. Login posts phone and password through xUtils and branches on the
 * reply's code: below 2000 saves the user and enters MainActivity, 2004 routes to the shop
 * application screen as a first or second application, and any other code shows a resubmit dialog
 * when the returned status is 2. The parsed reply and LogoEntity are kept in fields because
 * dialogSure reads them later to pick the application screen. Start, stop and activity results are
 * forwarded to the JPush platform plugin.
 */
package com.welrodor.business.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.welrodor.business.MyApplication;
import com.welrodor.business.R;
import com.welrodor.business.model.entity.LogoEntity;
import com.welrodor.business.model.entity.UserInfo;
import com.welrodor.business.model.entity.Version;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.JumpUtils;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.presenter.HttpCent;
import com.welrodor.business.view.dialog.CommonDialog;
import com.welrodor.business.view.dialog.ConfirmDialog;
import com.dalvirio.lib.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements CommonDialog.DialogClickListener {


    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_password)
    EditText tvPassword;


    /**
     * Phone from the last login attempt, read by the LOGIN branch of getOnSuccess to fill in
     * UserInfo.
     */
    private String phone;
    /**
     * Tags switched on in getOnSuccess and getOnError; checkupData sends VERSION through the base
     * get, while login() posts through its own callback.
     */
    private static final int LOGIN = 1;
    private static final int VERSION = 2;
    private LogoEntity logoEntity;
    private CommonDialog commonDialog;
    /**
     * Last parsed login or error reply, kept so dialogSure can reread its msg and data after the
     * user confirms.
     */
    private JSONObject jsonObject;
    private JPluginPlatformInterface pHuaweiPushInterface;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        hideTitleBar();
        // Asks MiPush for its registration id; the returned value is not kept here.
        MiPushClient.getRegId(this);
        JPushInterface.stopPush(this);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        // Plugin instance that receives the forwarded calls in onStart, onStop and
        // onActivityResult.
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
    }

    @Override
    public void initData() {
        //已登录则直接进入主页
        UserInfo userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // A null result from parsing the saved "userInfo" means no stored session, so the version
        // check runs instead of the jump to MainActivity.
        if (userInfo != null) {
            // Restores the global phone from the stored user before entering the main screen.
            MyApplication.phone = userInfo.getPhone();
            startNewActivity(MainActivity.class);
            finish();
        } else {
            checkupData();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        pHuaweiPushInterface.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is forwarded to the push plugin; other results stop at the base
        // handler.
        if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }


    @OnClick({R.id.tv_register, R.id.login, R.id.tv_forget, R.id.xie_yi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                startNewActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget:
                startNewActivity(ForGetActivity.class);
                break;
            case R.id.login:
                phone = tvPhone.getText().toString();
                String password = tvPassword.getText().toString();
                // The phone is checked first, so when both fields are empty only the phone prompt
                // shows.
                if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                } else if (stringIsEmpty(password)) {
                    showInfo("请输入密码");
                } else {
                    login(phone, password);
                }
                break;
            case R.id.xie_yi:
                startNewActivity(AgreementActivity.class);
                break;

        }
    }

    private void login(String phone, String password) {
        // The progress dialog opened here is closed in onFinished.
        DialogUtils.showWithStatus(this, "登录中，请稍后");
        // The reply is handled in this callback, not in getOnSuccess, so the request tags do not
        // apply to it.
        x.http().post(HttpCent.login(phone, password), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    jsonObject = new JSONObject(result);
                    // Any code below 2000 counts as success: data is parsed into UserInfo, the
                    // typed phone is added, and the object is saved under "userInfo" for the next
                    // initData check.
                    if (jsonObject.getInt("code") < 2000) {
                        UserInfo userInfo = MyGsonUtils.getBeanByJson(jsonObject.getString("data"), UserInfo.class);
                        userInfo.setPhone(phone);
                        MyApplication.phone = phone;
                        preferencesUtils.putObject("userInfo", userInfo);
                        startNewActivity(MainActivity.class);
                        finish();
                    } else if (jsonObject.getInt("code") == 2004) {
                        //如果是因为没有提交申请,跳转到申请页
                        if (jsonObject.getString("msg").equals("请提交店铺申请")) {
                            // First application: data holds a number, which is turned into a
                            // string and passed with the marker "第一次".
                            startNewActivity(UploadDataActivity.class, String.valueOf(jsonObject.getInt("data")), "第一次");
                        } else {
                            //如果是二次申请,先判断数据data是否为空,
                            if (TextUtils.isEmpty(jsonObject.getString("data")) || jsonObject.getString("data").equals("null")) {
                                // Empty data, or the literal text "null", gets only a message and
                                // no navigation.
                                showInfo("该用户不存在或正在审核中");
                            } else {
                                logoEntity = MyGsonUtils.getBeanByJson(jsonObject.getString("data"), LogoEntity.class);
                                //只有申请失败后才能再申请,STATUS为2
                                if (logoEntity.getStatus() == 2) {
                                    // Status 2 reopens the application form with the shop user id
                                    // and the record id; any other status leaves the user on the
                                    // form with no message.
                                    startNewActivity(UploadDataActivity.class, String.valueOf(logoEntity.getShopUserId()), String.valueOf(logoEntity.getId()), "第二次");
                                }
                            }
                        }
                    } else {
                        // For any other code, data is parsed as LogoEntity; a null result falls
                        // back to showing the server's msg.
                        logoEntity = MyGsonUtils.getBeanByJson(jsonObject.getString("data"), LogoEntity.class);
                        if (logoEntity == null) {
                            showInfo(jsonObject.getString("msg"));
                            return;
                        }
                        // Status 2 shows a dialog with the record's desc; confirming it calls
                        // dialogSure, which reads the same jsonObject and logoEntity fields.
                        if (logoEntity.getStatus() == 2) {
                            //审核失败重新申请
                            commonDialog = new CommonDialog(LoginActivity.this);
                            commonDialog.setAlert("审核失败,重新申请");
                            commonDialog.setContent(logoEntity.getDesc());
                            commonDialog.setDialogClickListener(LoginActivity.this);
                            commonDialog.show();
                        }
                        else {
                            showInfo(jsonObject.getString("msg"));

                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, leaving the user on the form; onFinished
                    // still closes the progress dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Told as the other requests tell a failure.
                showInfo(Tools.isNetworkAvailable(LoginActivity.this) ? "获取失败请稍后再试" : "当前网络不可用");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, and closes the progress dialog.
                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case LOGIN:
                // Parses data as the user, adds the phone of the last attempt, saves it under
                // "userInfo" and enters MainActivity.
                UserInfo userInfo = MyGsonUtils.getBeanByJson(data, UserInfo.class);
                userInfo.setPhone(phone);
                preferencesUtils.putObject("userInfo", userInfo);
                startNewActivity(MainActivity.class);
                finish();
                break;
            case VERSION:
                // Parsing and the version check share one try, so a bad version reply is only
                // printed and the login form stays usable.
                try {
                    Version version = MyGsonUtils.getBeanByJson(data, Version.class);
                    check(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        super.getOnSuccess(data, order);
    }


    @Override
    public void getOnError(String data, int order) {
        switch (order) {
            case LOGIN:
                try {
                    // The error body is read as JSON with code, msg and data and routed like the
                    // 2004 and other-code branches of the login callback.
                    jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 2004) {
                        if (jsonObject.getString("msg").equals("请提交店铺申请")) {
                            //如果是首次申请,跳转到首次申请页
                            startNewActivity(UploadDataActivity.class, String.valueOf(jsonObject.getInt("data")), "第一次");
                        } else {
                            //如果是二次申请的
                            logoEntity = MyGsonUtils.getBeanByJson(jsonObject.getString("data"), LogoEntity.class);
                            if (logoEntity.getStatus() == 2) {
                                startNewActivity(UploadDataActivity.class, String.valueOf(logoEntity.getShopUserId()), String.valueOf(logoEntity.getId()), "第二次");
                            }
                        }
                    } else {
                        logoEntity = MyGsonUtils.getBeanByJson(jsonObject.getString("data"), LogoEntity.class);
                        if (logoEntity.getStatus() == 2) {
                            //审核失败重新申请
                            commonDialog = new CommonDialog(LoginActivity.this);
                            commonDialog.setAlert("审核失败,重新申请");
                            commonDialog.setContent(logoEntity.getDesc());
                            commonDialog.setDialogClickListener(LoginActivity.this);
                            commonDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
                break;
        }
        super.getOnError(data, order);
    }

    @Override
    public void dialogSure() {
        try {
            // jsonObject still holds the reply that opened the dialog; its msg chooses between the
            // first-application screen and the second-application screen built from logoEntity.
            if (jsonObject.getString("msg").equals("请提交店铺申请")) {
                //如果是首次申请,跳转到首次申请页
                startNewActivity(UploadDataActivity.class, String.valueOf(jsonObject.getInt("data")), "第一次");
            } else {
                startNewActivity(UploadDataActivity.class, String.valueOf(logoEntity.getShopUserId()), String.valueOf(logoEntity.getId()), "第二次");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the dialog reference once the confirmation has been handled.
        commonDialog = null;
        super.dialogSure();
    }

    /**
     * Fetches version info tagged VERSION; the reply reaches check through getOnSuccess.
     */
    public void checkupData() {
        get(HttpCent.show(this), true, VERSION);

    }

    @Override
    public void getOnFinish() {
        super.getOnFinish();
    }

    public void check(final Version version) {
        // Dialogs appear only when the server's code is above 100008; for example, code 100009
        // with status 0 shows the skippable dialog, while 100008 shows nothing.
        if (version.getCode() > 100008) {
            // Status 0: the left button only dismisses, so the user can go on to log in.
            if (version.getStatus() == 0) {

                ConfirmDialog.showDialog(LoginActivity.this, "更新",
                        "检测到新版本,是否更新？", "下次更新", "马上更新", new ConfirmDialog.OnLeftListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        }, new ConfirmDialog.OnRightListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                // The right button hands the version's url to JumpUtils.
                                JumpUtils.jumptoUrl(LoginActivity.this, version.getUrl());
                            }
                        }, Gravity.CENTER, false);


            }
            // Status 1: the left button finishes this activity instead of dismissing, so the user
            // can only update or leave.
            if (version.getStatus() == 1) {

                ConfirmDialog.showDialog(LoginActivity.this, "更新",
                        "检测到新版本,是否更新？", "关闭", "马上更新", new ConfirmDialog.OnLeftListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                finish();
                            }
                        }, new ConfirmDialog.OnRightListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                JumpUtils.jumptoUrl(LoginActivity.this, version.getUrl());
                            }
                        }, Gravity.CENTER, false);

            }
        }
    }

}
