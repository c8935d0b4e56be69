package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.AddCouponActivity;
import com.welrodor.business.view.activity.CouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals((year + 1) + "-01-01 21:00:00", added.get("endTime").getAsString());

        screen.pause().resume();
        waitUntil(() -> rows(coupons) == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功！");
        waitUntil(() -> rows(coupons) == 1);
        assertEquals(1, server.state().table("coupons").size());
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertFalse(ShadowToast.showedToast("记录不存在"));
    }
}
