/*
 * Sends JPush-style broadcasts to the app's own package and checks what its push receiver does.
 * The checks cover the notification it posts, the sound attached, the PlayerService it starts, the
 * EventBus reload it posts and the screen it opens. push() builds the intent with id, title and
 * message, optionally adds the JSON extra, broadcasts it, and idles the main looper so the
 * receiver has run before any assertion. Reloads records each CurrencyEvent's what value so the
 * tests can count reloads.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.view.activity.MainActivity;
import com.welrodor.business.view.service.PlayerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 26 (a push notice with sound) and BBJPushReceive's branches. */
public class PushReceiveTest extends AppTestCase {

    /**
     * JUnit creates a fresh instance per test, so this is the current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String extra) {
        // Every push uses notification id 7, which is why a later notice replaces the last one and
        // the count stays at 1.
        Intent push = new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.TITLE", "新订单")
                .putExtra("cn.jpush.android.MESSAGE", "您有一笔新订单");
        app.sendBroadcast(extra == null ? push : push.putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void noticeWithSoundRingsReloadsDashboardAndOpensIt() {
        storeLogin();
        MainActivity main = open(MainActivity.class, null);
        waitUntil(() -> text(main, R.id.m_name).equals("王阿姨家厨"));
        server.addOrder(1, 2, 1);
        push("NOTIFICATION_RECEIVED", "{\"sound\":\"notify.mp3\"}");
        // The sound name notify.mp3 maps to the app's raw notify resource as an android.resource
        // URI.
        assertEquals("android.resource://com.welrodor.business/" + R.raw.notify, String.valueOf(notices().get(0).sound));
        Notification notice = notices().get(0);
        assertEquals(R.mipmap.ic_launcher, notice.getSmallIcon().getResId());
        assertEquals("新订单", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("您有一笔新订单", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // A received notification with that sound also starts PlayerService. After the reload, the
        // dashboard's monthly order count shows the added order as 1.
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> text(main, R.id.month_order).equals("1"));

        push("NOTIFICATION_OPENED", "{\"sound\":\"notify.mp3\"}");
        // Opening the notice starts MainActivity with FLAG_ACTIVITY_NEW_TASK, which a start from a
        // broadcast receiver's non-activity context needs.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivity shown = open(MainActivity.class, opened);
        waitUntil(() -> text(shown, R.id.m_name).equals("王阿姨家厨"));
    }

    /** Records the reload events BBJPushReceive posts. */
    public static class Reloads {
        /**
         * This list is filled on the posting thread and read only after push() has idled the
         * looper.
         */
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(CurrencyEvent<String> event) {
            seen.add(event.getWhat());
        }
    }

    @Test
    public void onlyTheNotifySoundRingsAndOnlyANoticePlaysIt() {
        Reloads reloads = new Reloads();
        // The default bus is static, so try/finally keeps this subscriber from outliving the test.
        EventBus.getDefault().register(reloads);
        try {
            // a message gets a notice with the sound and reloads, but starts no player
            push("MESSAGE_RECEIVED", "{\"sound\":\"notify.mp3\"}");
            assertEquals(1, notices().size());
            assertTrue(String.valueOf(notices().get(0).sound).endsWith("/" + R.raw.notify));
            assertEquals("[20006]", reloads.seen.toString());
            assertNull(shadowOf(app).getNextStartedService());
            // another sound, no sound key, bad JSON: a silent notice (replacing the last), nothing else
            for (String extra : new String[]{"{\"sound\":\"default\"}", "{\"type\":1}", "{bad"}) {
                push("NOTIFICATION_RECEIVED", extra);
                assertEquals(1, notices().size());
                assertNull(notices().get(0).sound);
            }
            // actions without a notice, and a broadcast with no extras at all
            app.getSystemService(NotificationManager.class).cancelAll();
            push("REGISTRATION", null);
            push("CONNECTION", null);
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, notices().size());
            // The list still holds only the first event: none of the later broadcasts posted a
            // reload, started a service or opened a screen.
            assertEquals("[20006]", reloads.seen.toString());
            assertNull(shadowOf(app).getNextStartedService());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(reloads);
        }
    }
}
