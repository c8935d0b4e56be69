package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.MainActivity;

import org.junit.Test;

/** Job 8: the dashboard's figures, and the rest and open switches. */
public class DashboardTest extends AppTestCase {

    @Test
    public void showsShopFiguresAndSwitchesChangeTheShop() {
        server.addOrder(1, 1, 2);
        server.addOrder(1, 2, 1);
        storeLogin();
        MainActivity main = open(MainActivity.class, null);
        waitUntil(() -> text(main, R.id.month_order).equals("2"));
        assertEquals("王阿姨家厨", text(main, R.id.m_name));
        assertEquals("500.0", text(main, R.id.m_price));
        assertEquals("128", text(main, R.id.fk));
        // Today's orders: 2 x 38.0 + 18.0.
        assertEquals("94.0", text(main, R.id.day_price));

        JsonObject shop = server.state().row("shops", 1);
        SwitchCompat rest = main.findViewById(R.id.sw_dayang);
        // A finger's tap: the switches act only on a real touch. Every earlier answer is handled
        // before each tap, or a late one would set the switch back.
        waitForLoading();
        drag(rest, 5, 5, 5, 5);
        waitUntil(() -> "1".equals(shop.get("isCloseShop").getAsString()) && rest.isChecked());
        waitForLoading();
        SwitchCompat down = main.findViewById(R.id.sw_guandian);
        drag(down, 5, 5, 5, 5);
        waitUntil(() -> shop.get("isShopDow").getAsInt() == 1 && down.isChecked());
        waitForLoading();
        drag(rest, 5, 5, 5, 5);
        waitUntil(() -> "0".equals(shop.get("isCloseShop").getAsString()) && !rest.isChecked());
        assertTrue(down.isChecked());
    }
}
