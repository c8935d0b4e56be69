/*
 * Drives the login screen against AppTestCase's server. login() opens LoginActivity, waits for its
 * loading HUD, fills both fields and taps login, and each test then checks where the screen goes.
 * The outcome depends on the account: one reaches MainActivity and is saved as JSON under
 * "userInfo", one goes to a first shop application, a rejected one to a second application, and a
 * pending one only gets a toast. Further tests cover the agreement screen, the update prompt with
 * APK download and install, and which activity the loading HUD attaches to.
 */
package com.welrodor.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import com.welrodor.business.model.entity.UserInfo;
import com.welrodor.business.model.utils.DialogUtils;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.model.utils.PreferencesUtils;
import com.welrodor.business.view.activity.AgreementActivity;
import com.welrodor.business.view.activity.DownApkActivity;
import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.MainActivity;
import com.welrodor.business.view.activity.UploadDataActivity;
import com.welrodor.business.view.dialog.CommonDialog;
import com.welrodor.business.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 2, 6 and 7: the login screen. */
public class LoginTest extends AppTestCase {

    private LoginActivity login(String phone, String password) {
        LoginActivity activity = open(LoginActivity.class, null);
        // Waiting for the screen's startup loading to end before typing keeps that request from
        // overlapping the login request.
        waitForLoading();
        type(activity, R.id.tv_phone, phone);
        type(activity, R.id.tv_password, password);
        click(activity, R.id.login);
        return activity;
    }

    @Test
    public void logsInToDashboardAndStoresLogin() {
        LoginActivity activity = login("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), waitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The saved login is read back through the app's own preference and Gson helpers, so this
        // checks the stored format as well as its presence.
        UserInfo stored = MyGsonUtils.getBeanByJson(PreferencesUtils.get(activity).getString("userInfo"), UserInfo.class);
        assertEquals("13800000001", stored.getPhone());
        assertFalse(stored.getAccess_token().isEmpty());
        assertEquals("13800000001", MyApplication.phone);
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        // The empty phone is refused before the password is looked at. The same activity is reused
        // for the next attempts, so each assertion reads only the latest toast.
        LoginActivity activity = login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.tv_phone, "13800000001");
        type(activity, R.id.tv_password, "");
        click(activity, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.tv_password, "654321");
        click(activity, R.id.login);
        // The wrong password is refused by the server, which answers asynchronously, so the test
        // waits for the toast. The empty "userInfo" afterwards shows that a failed login stores
        // nothing.
        waitForToast("密码错误");
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals("", PreferencesUtils.get(activity).getString("userInfo"));
    }

    @Test
    public void userWithoutApplicationGoesToFirstApplication() {
        // This account has no application, so the screen passes "4" as data and the type "第一次" to
        // UploadDataActivity. These are the extras ShopApplicationTest feeds in.
        Intent next = waitStarted(login("13800000004", "123456"));
        assertEquals(UploadDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("data"));
        assertEquals("第一次", next.getStringExtra("type"));

        // This account's application is still under review, so the only effect is a toast and no
        // screen is started.
        LoginActivity pending = login("13800000002", "123456");
        waitForToast("该用户不存在或正在审核中");
        assertNull(shadowOf(pending).peekNextStartedActivity());
    }

    @Test
    public void rejectedUserIsShownReasonThenSecondApplication() {
        LoginActivity activity = login("13800000003", "123456");
        // The rejected account gets a CommonDialog showing the reason. Confirming it starts the
        // second application with data and status both "3", then dismisses the dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("审核失败,重新申请", text(dialog.getWindow().getDecorView(), R.id.edit_write));
        assertEquals("原因:门店照片不清晰", text(dialog.getWindow().getDecorView(), R.id.content));
        dialog.findViewById(R.id.text_sure).performClick();
        Intent next = nextStarted(activity);
        assertEquals(UploadDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("data"));
        assertEquals("3", next.getStringExtra("status"));
        assertEquals("第二次", next.getStringExtra("type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementOpensFromLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        waitForLoading();
        click(login, R.id.xie_yi);
        AgreementActivity activity = open(AgreementActivity.class, nextStarted(login));
        assertEquals("商家协议", text(activity, R.id.tv_title));
        assertTrue(activity.findViewById(R.id.tv_agreement).isShown());
        assertTrue(text(activity, R.id.tv_agreement).length() > 100);
    }

    @Test
    public void newerVersionOffersUpdateAndInstallsDownloadedApk() throws Exception {
        // The server publishes a newer version before the screen opens, so opening the screen is
        // enough to bring up the ConfirmDialog. Its right button starts DownApkActivity with the
        // APK URL on the test server.
        server.publishVersion(100009, 0);
        LoginActivity login = open(LoginActivity.class, null);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本,是否更新？", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        dialog.findViewById(R.id.tv_right).performClick();
        Intent down = nextStarted(login);
        assertEquals(server.baseUrl() + "/apk/business.apk", down.getStringExtra("url"));

        DownApkActivity activity = open(DownApkActivity.class, down);
        // The install intent must be ACTION_VIEW with the package-archive MIME type. The file it
        // points to must hold exactly the bytes the server published.
        Intent install = waitStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.state().file("apk/business.apk"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void loadingHudShowsOnTheScreenThatAsksForIt() {
        LoginActivity login = open(LoginActivity.class, null);
        waitForLoading();
        // HUDs are shown from two activities in turn. The latest dialog's base context must be the
        // second one, so the HUD binds to the screen passed in, not to an earlier screen that used
        // it.
        DialogUtils.showWithStatus(login, "登录中，请稍后");
        AgreementActivity next = open(AgreementActivity.class, null);
        DialogUtils.showWithStatus(next, "加载中，请稍后");
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
