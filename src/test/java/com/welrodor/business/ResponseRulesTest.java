/*
 * Checks how BaseActivity handles server answers, using RegisterActivity's code request as the get
 * path and ForGetActivity's password reset as the post path. send() starts a JDK HttpServer on the
 * first call, points BaseApi.OUTER_BASE_URL at it, and sets the status and body each request
 * receives. restoreServer stops it and restores the URL after every test. succeeded() reads each
 * screen's success effect while the tests vary the code, the message length, the body shape and
 * the HTTP status. The last test follows the expired-login logout from a get and from a post.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrodor.business.model.utils.PreferencesUtils;
import com.welrodor.business.presenter.BaseApi;
import com.welrodor.business.view.activity.BaseActivity;
import com.welrodor.business.view.activity.ForGetActivity;
import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.MainActivity;
import com.welrodor.business.view.activity.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * BaseActivity's handling of answers (get and post): code below 2000 is success, the message
 * toast rules, failures, and "登陆过期" (job 27). Answers other than the stand-in server's come
 * from a small local server that replies with the given body.
 */
public class ResponseRulesTest extends AppTestCase {

    private HttpServer fixture;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile int status;
    private volatile String body;
    private String realUrl;

    @After
    public void restoreServer() {
        // Only tests that called send started the server and changed the URL, so only those
        // restore it.
        if (fixture != null) {
            fixture.stop(0);
            BaseApi.OUTER_BASE_URL = realUrl;
        }
    }

    /** ForGet's reset is a post, Register's code request a get; answered with status and body. */
    private BaseActivity send(boolean get, int status, String body) throws Exception {
        if (fixture == null) {
            // Port 0 lets the system pick a free port, and a backlog of 0 means the system
            // default.
            fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fixture.createContext("/", ex -> {
                // The handler reads the fields when each request arrives, so one server answers
                // every send call with whatever was set last.
                byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(this.status, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            });
            fixture.start();
            realUrl = BaseApi.OUTER_BASE_URL;
            BaseApi.OUTER_BASE_URL = "http://127.0.0.1:" + fixture.getAddress().getPort();
        }
        // Set before the screen fires its request, so the answer matches this call.
        this.status = status;
        this.body = body;
        Class<? extends BaseActivity> screen = get ? RegisterActivity.class : ForGetActivity.class;
        BaseActivity activity = open(screen, null);
        type(activity, R.id.tv_phone, "13800000001");
        if (get) {
            click(activity, R.id.tv_getCode);
        } else {
            type(activity, R.id.tv_code, "123456");
            type(activity, R.id.tv_password, "654321");
            type(activity, R.id.tv_new_password, "654321");
            click(activity, R.id.login);
        }
        waitForLoading();
        return activity;
    }

    /** The screen's success effect: the reset closes, the code request starts its countdown. */
    private boolean succeeded(BaseActivity activity) {
        if (activity instanceof ForGetActivity) {
            return activity.isFinishing();
        }
        // The countdown text appears only after a looper pass.
        shadowOf(Looper.getMainLooper()).idle();
        return text(activity, R.id.tv_getCode).endsWith("s后重试");
    }

    @Test
    public void codeBelow2000IsSuccessEvenWithoutData() throws Exception {
        for (boolean get : new boolean[]{true, false}) {
            // Code 1999 succeeds with no data field and its msg is not toasted. Code 2000 fails
            // and its msg is shown.
            assertTrue(succeeded(send(get, 200, "{\"code\":1999,\"msg\":\"ok\"}")));
            assertFalse(ShadowToast.showedToast("ok"));
            assertFalse(succeeded(send(get, 200, "{\"code\":2000,\"msg\":\"验证码错误\",\"data\":null}")));
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refusalMessageIsToastedOnlyWhenShortAndNotEmptyOrNull() throws Exception {
        // 49 copies of one character. The shown and hidden cases put the toast limit between 49
        // and 50 characters, and also hide the literal "null" and the empty message.
        String long49 = new String(new char[49]).replace('\0', '长');
        String[] shown = {long49};
        String[] hidden = {long49 + "长", "null", ""};
        for (boolean get : new boolean[]{true, false}) {
            for (String msg : shown) {
                assertFalse(succeeded(send(get, 200, "{\"code\":2001,\"msg\":\"" + msg + "\"}")));
                assertEquals(msg, ShadowToast.getTextOfLatestToast());
            }
            for (String msg : hidden) {
                int toasts = ShadowToast.shownToastCount();
                assertFalse(succeeded(send(get, 200, "{\"code\":2001,\"msg\":\"" + msg + "\"}")));
                // The toast count must not change, and msg labels which case failed.
                assertEquals(msg, toasts, ShadowToast.shownToastCount());
            }
        }
    }

    @Test
    public void unreadableAnswerAndFailedRequestAreReported() throws Exception {
        for (boolean get : new boolean[]{true, false}) {
            int toasts = ShadowToast.shownToastCount();
            // An HTML body cannot be read as the expected JSON, so exactly one toast with the
            // generic failure text appears. An HTTP 500 gives the same text.
            assertFalse(succeeded(send(get, 200, "<html>busy</html>")));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("获取失败请稍后再试", ShadowToast.getTextOfLatestToast());
            assertFalse(succeeded(send(get, 500, "error")));
            assertEquals("获取失败请稍后再试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void expiredLoginLogsOutToLoginScreen() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // An unknown token makes the server refuse the dashboard's request as expired. Opening
        // LoginActivity first lets it forward to MainActivity, as in LaunchTest.
        storeLogin("unknown-token");
        LoginActivity login = open(LoginActivity.class, null);
        MainActivity main = open(MainActivity.class, nextStarted(login));
        waitForToast("登陆过期");
        // The one-second idle covers the delay before the logout. After it, MainActivity finishes
        // and starts LoginActivity, the stored login and alias are emptied, and the "jpush"
        // preferences record "stopped" as true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.isFinishing());
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferencesUtils.get(app).getString("userInfo"));
        assertEquals("", PreferencesUtils.get(app).getString("aliasId"));
        assertTrue(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("stopped", false));
        Activity again = open(LoginActivity.class, next);
        waitForLoading();
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.tv_phone).isShown());

        // post() handles it the same way
        BaseActivity reset = send(false, 200, "{\"code\":2003,\"msg\":\"登陆过期\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reset.isFinishing() && again.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
    }
}
