package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.MainActivity;

import org.junit.Test;

/** Job 8: the dashboard's figures, and the rest and open switches. */
public class DashboardTest extends AppTestCase {

    /** A finger's tap: the switches act only on a real touch. */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void showsShopFiguresAndSwitchesChangeTheShop() {
        server.addOrder(1, 1, 2);
        storeLogin();
        MainActivity main = open(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.month_order).equals("1"));
        assertEquals("王阿姨家厨", text(root, R.id.m_name));
        assertEquals("500.0", text(root, R.id.m_price));
        assertEquals("128", text(root, R.id.fk));
        assertEquals("236.0", text(root, R.id.day_price));

        JsonObject shop = server.state().row("shops", 1);
        SwitchCompat rest = main.findViewById(R.id.sw_dayang);
        tap(rest);
        waitUntil(() -> "1".equals(shop.get("isCloseShop").getAsString()) && rest.isChecked());
        SwitchCompat down = main.findViewById(R.id.sw_guandian);
        tap(down);
        waitUntil(() -> shop.get("isShopDow").getAsInt() == 1 && down.isChecked());
        tap(rest);
        waitUntil(() -> "0".equals(shop.get("isCloseShop").getAsString()) && !rest.isChecked());
        assertTrue(down.isChecked());
    }
}
