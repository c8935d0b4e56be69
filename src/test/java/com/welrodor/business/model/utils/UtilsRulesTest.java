/*
 * Checks two helper rules with plain JUnit. MathUtils' scaled division and multiplication round
 * half up to the given decimals. MyGsonUtils turns null, blank, non-JSON, truncated, mistyped or
 * wrong-shaped input into null for one bean and an empty list for a list, while parsing
 * well-formed input.
 */
package com.welrodor.business.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.welrodor.business.model.entity.Goods;

import org.junit.Test;

import java.util.List;

/** The number and JSON rules the screens rest on. */
public class UtilsRulesTest {

    @Test
    public void withdrawalFeeRoundsHalfUpOnTheDecimals() {
        // TiXianActivity: rate "10" of 123.45 is 12.345, shown as 12.35
        String rate = MathUtils.strDiv("10", "100", 2);
        // 10 / 100 at scale 2 keeps the trailing zero, so the scale fixes the digits shown.
        assertEquals("0.10", rate);
        assertEquals("12.35", MathUtils.strMul2("123.45", rate, 2));
        // 2.5 / 100 is 0.025, exactly half a cent, and goes up to 0.03.
        assertEquals("0.03", MathUtils.strDiv("2.5", "100", 2));
        assertEquals("0.33", MathUtils.strDiv("1", "3", 2));
    }

    @Test
    public void badOrEmptyJsonGivesNullOrAnEmptyList() {
        TypeToken<List<Goods>> list = new TypeToken<List<Goods>>() {
        };
        for (String bad : new String[]{null, "", " ", "<html>", "{\"id\":", "{\"id\":\"x\"}", "[1]"}) {
            assertNull(bad, MyGsonUtils.getBeanByJson(bad, Goods.class));
            assertTrue(bad, MyGsonUtils.getBeanListData(bad, list).isEmpty());
        }
        // An object where a list is wanted also gives an empty list, not null.
        assertTrue(MyGsonUtils.getBeanListData("{}", list).isEmpty());
        assertEquals("米饭", MyGsonUtils.getBeanListData("[{\"id\":4,\"goodsName\":\"米饭\"}]", list).get(0).getGoodsName());
        assertEquals(4, MyGsonUtils.getBeanByJson("{\"id\":4}", Goods.class).getId());
    }
}
