package com.welrodor.business;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrodor.business.model.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.platform.PlatformServer;

/** Runs the app's screens against the stand-in platform server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected PlatformServer server;

    @Before
    public void startServer() {
        server = PlatformServer.start();
        server.reset();
    }

    /** Screens of earlier tests are never destroyed and stay subscribed: each test gets a new bus. */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** DialogUtils keeps one static HUD: a test must not reuse the one an earlier test left open. */
    @Before
    public void noLeftoverHud() throws Exception {
        java.lang.reflect.Field hud = com.welrodor.business.model.utils.DialogUtils.class.getDeclaredField("mDialog");
        hud.setAccessible(true);
        hud.set(null, null);
    }

    /** Stores the seed shop owner's login, as LoginActivity does after logging in. */
    protected void storeLogin() {
        storeLogin("seed-token-1");
    }

    /** The same login with another token (one the server did not issue: "登陆过期"). */
    protected void storeLogin(String token) {
        PreferencesUtils.get(RuntimeEnvironment.getApplication()).put("userInfo",
                "{\"access_id\":\"1\",\"access_token\":\"" + token + "\",\"phone\":\"13800000001\"}");
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Runs the main looper until the condition holds; requests answer from other threads. */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until no request of the app is in flight and every answer has been handled on the main
     * looper, and the loading HUD (DialogUtils) is closed. The HUD alone is not enough: the screen's
     * requests share it, and the first answer closes it.
     */
    protected void waitForLoading() {
        waitUntil(() -> requestsDone() && shadowOf(Looper.getMainLooper()).isIdle()
                && (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
    }

    /**
     * xUtils runs requests on HttpTask's executor, whose threads are named xTID#: none is queued or
     * running, and each thread waits for work (a task just handed to a thread is not yet counted as
     * active). A finished request has posted its answer to the main looper before its thread waits.
     */
    private static boolean requestsDone() throws Exception {
        java.lang.reflect.Field f = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        f.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor pool = ((org.xutils.common.task.PriorityExecutor) f.get(null)).getThreadPoolExecutor();
        if (!pool.getQueue().isEmpty() || pool.getActiveCount() > 0) {
            return false;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("xTID#") && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING) {
                return false;
            }
        }
        return true;
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity starts another (after a request), and returns its intent. */
    protected Intent waitStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A finger put down at (x, y), moved to (toX, toY) and lifted; a tap when both are the same. */
    protected void drag(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A side x side PNG of noise (large: about 4 side^2 bytes) in the app's cache; its path. */
    protected String photo(String name, int side) throws java.io.IOException {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(side, side, android.graphics.Bitmap.Config.ARGB_8888);
        java.util.Random r = new java.util.Random(side);
        for (int i = 0; i < side * side; i++) {
            b.setPixel(i % side, i / side, 0xFF000000 | r.nextInt());
        }
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Turns the open picker dialog's wheels to the values, in order, as a user would, then taps 确定. */
    protected void pick(int... values) throws Exception {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        int wheel = 0;
        View ok = null;
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof android.widget.NumberPicker) {
                turn.invoke(v, values[wheel++], true);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                ok = v;
            } else if (v instanceof android.view.ViewGroup) {
                for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(c));
                }
            }
        }
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
