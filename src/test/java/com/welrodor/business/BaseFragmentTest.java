/*
 * Exercises BaseFragment's response handling with a Probe fragment whose success and error
 * callbacks append to a list. answer() writes a body to a temp file, sends it as a get or post
 * through the fragment, and waits for a new entry. It then appends the latest toast if a new one
 * appeared. The first test checks which codes and messages succeed or toast. The second checks
 * that a rejected token logs out only after one more second.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welrodor.business.model.utils.PreferencesUtils;
import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.OrderActivity;
import com.welrodor.business.view.fragment.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** BaseFragment's response handling: success below 2000, which messages toast, "登陆过期". */
public class BaseFragmentTest extends AppTestCase {

    /** A fragment that records what its get/post hand on. */
    public static class Probe extends BaseFragment {
        /**
         * Each callback appends one entry, so answer() detects the reply by the list growing past
         * the size it had before sending.
         */
        final List<String> got = new ArrayList<>();

        protected int getLayout() {
            return R.layout.fragment_d_j_d;
        }

        protected void initView(View view) {
        }

        protected void initData() {
        }

        protected void onMyOnclick(View view) {
        }

        public void getOnSuccess(String data, int order) {
            got.add("ok " + data);
        }

        public void getOnError(String data, int order) {
            got.add("error " + data);
        }
    }

    /** Sends one request (get or post) answered with body; returns what the fragment got and whether it toasted. */
    private String answer(Probe probe, String body, boolean post) throws Exception {
        File file = File.createTempFile("answer", ".json");
        // With a null body the file is deleted, so the request reads nothing. The last assertion
        // expects that case to reach getOnError with empty data and toast the generic failure
        // text.
        if (body != null) {
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } else {
            file.delete();
        }
        // Both counts are taken before sending, and a toast is reported only if the count rose, so
        // a toast left over from an earlier answer is not credited to this one.
        int toasts = ShadowToast.shownToastCount();
        int before = probe.got.size();
        if (post) {
            probe.post(new RequestParams(file.getAbsolutePath()), false, 1);
        } else {
            probe.get(new RequestParams(file.getAbsolutePath()), false, 1);
        }
        waitUntil(() -> probe.got.size() > before);
        return probe.got.get(before) + (ShadowToast.shownToastCount() > toasts ? " +toast " + ShadowToast.getTextOfLatestToast() : "");
    }

    @Test
    public void codesBelow2000SucceedAndOnlyShortRealMessagesToast() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Probe probe = new Probe();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();
        String refused = "{\"code\":2000,\"msg\":\"订单状态已改变\"}";
        // Messages of 50 and 49 characters sit on either side of the length limit. The
        // 50-character one reaches getOnError without a toast; the 49-character one is toasted.
        String long50 = "{\"code\":2000,\"msg\":\"" + new String(new char[50]).replace('\0', '长') + "\"}";
        String short49 = "{\"code\":2000,\"msg\":\"" + new String(new char[49]).replace('\0', '短') + "\"}";
        for (boolean post : new boolean[]{false, true}) {
            assertEquals("ok {\"a\":1}", answer(probe, "{\"code\":1999,\"msg\":\"x\",\"data\":{\"a\":1}}", post));
            assertEquals("ok ", answer(probe, "{\"code\":200,\"msg\":\"成功\"}", post));
            assertEquals("error " + refused + " +toast 订单状态已改变", answer(probe, refused, post));
            // A msg that reads null, or an empty msg, goes to getOnError without any toast.
            assertEquals("error {\"code\":2000,\"msg\":\"null\"}", answer(probe, "{\"code\":2000,\"msg\":\"null\"}", post));
            assertEquals("error {\"code\":2001,\"msg\":\"\"}", answer(probe, "{\"code\":2001,\"msg\":\"\"}", post));
            assertEquals("error " + long50, answer(probe, long50, post));
            // substring(20, 69) skips the 20-character prefix {"code":2000,"msg":" and keeps
            // exactly the 49 message characters.
            assertTrue(answer(probe, short49, post).endsWith("+toast " + short49.substring(20, 69)));
            assertEquals("error  +toast 获取失败请稍后再试", answer(probe, null, post));
        }
    }

    @Test
    public void expiredLoginLogsOutAfterASecond() {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils prefs = PreferencesUtils.get(app);
        storeLogin("stale-token");
        // The stale token was never issued by the server, so OrderActivity's first request is
        // answered with the expired-login toast.
        OrderActivity tabs = open(OrderActivity.class, new Intent().putExtra("data", "1"));
        waitForToast("登陆过期");
        // The login is still stored right after the toast. Clearing it, finishing, starting
        // LoginActivity and setting the jpush stopped flag all wait until the looper runs one more
        // second.
        assertFalse(prefs.getString("userInfo").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", prefs.getString("userInfo"));
        assertTrue(tabs.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
        assertTrue(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("stopped", false));
    }
}
