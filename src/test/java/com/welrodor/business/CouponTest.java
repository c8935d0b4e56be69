/*
 * Drives the coupon screens against PlatformServer. The first test lists the coupons, adds one
 * through AddCouponActivity with dates chosen on the picker dialog, and deletes one, checking the
 * server's coupons table. The second fills the table past one page and checks that reloading after
 * a return or a delete shows only the first page. rows() reads the list adapter's count, and
 * loadMore() performs the pull-up gesture that fetches the next page.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.AddCouponActivity;
import com.welrodor.business.view.activity.CouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

public class CouponTest extends AppTestCase {

    private static int rows(CouponActivity a) {
        return ((ListView) a.findViewById(R.id.lv_coupon)).getAdapter().getCount();
    }

    @Test
    public void listAddWithPickedDatesAndDeleteOnce() throws Exception {
        storeLogin();
        // MainActivity's lin4 passes the shop id as "data"; a screen opened and closed before
        // must not take part in later deletes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("data", "1");
        // This screen runs its whole lifecycle first. The final check for a 记录不存在 toast shows
        // whether it still acted on the later delete.
        Robolectric.buildActivity(CouponActivity.class, intent).setup().pause().stop().destroy();
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class, intent).setup();
        CouponActivity coupons = screen.get();
        waitUntil(() -> rows(coupons) == 1);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        assertEquals("满50减5", text(list.getAdapter().getView(0, null, list), R.id.tv_coupon_name));

        click(coupons, R.id.tv_right);
        AddCouponActivity add = open(AddCouponActivity.class, nextStarted(coupons));
        type(add, R.id.et_coupon_name, "满30减3");
        type(add, R.id.et_low_price, "30");
        type(add, R.id.et_coupon_price, "3");
        type(add, R.id.et_coupon_number, "50");
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        click(add, R.id.tv_start_time);
        // Calendar.MONTH counts from 0, so one is added to match the picker's 1–12 wheel. The
        // wheels take year, month, day, hour and minute in that order.
        pick(year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 9, 30);
        // Next year is within the picker's range.
        click(add, R.id.tv_end_time);
        pick(year + 1, 1, 1, 21, 0);
        assertEquals((year + 1) + "-01-01 21:00", text(add, R.id.tv_end_time));
        click(add, R.id.tv_add_coupon);
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());
        JsonObject added = server.state().row("coupons", 2);
        assertEquals("满30减3", added.get("name").getAsString());
        // The picker sets only minutes; the server's endTime carries :00 seconds after the shown
        // 21:00.
        assertEquals((year + 1) + "-01-01 21:00:00", added.get("endTime").getAsString());

        // Pausing and resuming acts as the return from the add screen and makes the list reload
        // with the new coupon.
        screen.pause().resume();
        waitUntil(() -> rows(coupons) == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功！");
        waitUntil(() -> rows(coupons) == 1);
        assertEquals(1, server.state().table("coupons").size());
        // Half a second of wall time lets any late request answer before the check that no 记录不存在
        // toast appeared.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertFalse(ShadowToast.showedToast("记录不存在"));
    }

    /** Pulls up at the list's end: the next page. */
    private void loadMore(CouponActivity a, int rows) {
        ListView list = a.findViewById(R.id.lv_coupon);
        // The list is scrolled to its last row, and the looper is advanced 50 ms so the scroll
        // settles, before the gesture.
        list.setSelection(rows - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View refresh = (View) list.getParent();
        // The drag starts at mid-height of the list's parent and moves 200 px up, a pull past the
        // list's end. Success is one more row, for example 20 to 21.
        drag(refresh, 10, refresh.getHeight() / 2f, 10, refresh.getHeight() / 2f - 200);
        waitUntil(() -> rows(a) == rows + 1);
    }

    @Test
    public void aSecondPageIsNotRepeatedOnReturnOrAfterADelete() {
        storeLogin();
        // Ids 2 to 21 are copies of seed coupon 1, making 21 coupons: a first page of 20 and a
        // second page of 1.
        for (int id = 2; id <= 21; id++) {
            JsonObject c = server.state().row("coupons", 1).deepCopy();
            c.addProperty("id", id);
            c.addProperty("name", "券" + id);
            server.state().table("coupons").add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("data", "1");
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class, intent).setup();
        CouponActivity coupons = screen.get();
        waitUntil(() -> rows(coupons) == 20);
        loadMore(coupons, 20);
        // back from the add screen
        screen.pause().resume();
        waitForLoading();
        // After the return, only the first page's 20 rows remain; the second page is not appended
        // again.
        assertEquals(20, rows(coupons));

        loadMore(coupons, 20);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功！");
        waitForLoading();
        // After a delete from the 21-row list, the reload again shows one page of 20, starting at
        // 券20.
        assertEquals(20, rows(coupons));
        assertEquals("券20", text(list.getAdapter().getView(0, null, list), R.id.tv_coupon_name));
    }
}
