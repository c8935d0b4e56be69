/*
 * Builds a receipt from a fixed order through PrintOrderDataMaker under Robolectric. It decodes
 * the bytes as GBK, strips the ESC/POS commands and checks that each labelled line is 32 bytes
 * wide, with any middle column starting at byte 16. The couponed order checks rows, prices and
 * totals. Variants check the amount paid when the coupon exceeds the price, and an order with no
 * coupon, no flavour label and a reservation.
 */
package com.welrodor.business.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrodor.business.model.entity.PSZOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/** The receipt PrintOrderDataMaker builds, read back as the printer's lines (GBK, 32 columns). */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Lenient JSON with single quotes and bare keys, which JsonParser.parse accepts. The second
     * dish name has spaces around it, and its row must still start with the bare name.
     */
    private static final String ORDER = "{id:1,orderNum:'202401150001',isReservation:'0',lable:'少辣',orderDesc:'不要香菜',"
            + "creatTime:'2024-01-15 11:02:00',orderPrice:56.0,distributionFee:5.0,shop:{shopName:'王阿姨家厨'},"
            + "address:{name:'陈先生',phone:'13900000101',address:'天河路100号'},coupon:{id:1,discount:5.0},"
            + "goodsList:[{num:1,shopGoods:{goodsName:'红烧肉',goodsPrice:38.0}},{num:2,shopGoods:{goodsName:' 芝士焗饭 ',goodsPrice:9.0}}]}";

    private static List<byte[]> print(JsonObject order) {
        PSZOrder o = new Gson().fromJson(order, PSZOrder.class);
        return new PrintOrderDataMaker(RuntimeEnvironment.getApplication(), o, 384, 1).getPrintData(58);
    }

    private static JsonObject order() {
        return new JsonParser().parse(ORDER).getAsJsonObject();
    }

    /** The body's text lines, ESC/POS commands taken out. */
    private static List<String> lines(byte[] body) {
        // Removes ESC @, ESC a n, ESC E n, GS ! n and GS V B n together with each one-byte
        // argument, so only text and newlines remain before the split.
        return Arrays.asList(new String(body, GBK).replaceAll("\u001B@|\u001B[aE].|\u001D!.|\u001DVB.", "").split("\n"));
    }

    private static String line(List<String> lines, String start) {
        for (String l : lines) {
            if (l.startsWith(start)) {
                return l;
            }
        }
        // fail throws, so this null return only satisfies the compiler.
        fail("no line " + start + " in " + lines);
        return null;
    }

    /**
     * A Chinese character is two bytes in GBK and takes two printer columns, so the byte length is
     * the column count.
     */
    private static int cols(String s) {
        return s.getBytes(GBK).length;
    }

    /** Two columns: left, then right ending at column 32. */
    private static void assertRow(List<String> lines, String left, String right) {
        String l = line(lines, left);
        assertEquals(l, 32, cols(l));
        // The padding between the two texts is trimmed away, so only the 32-byte width check pins
        // the layout.
        assertEquals(l, right, l.substring(left.length()).trim());
    }

    /** Three columns: the middle starts at column 16, the right ends at column 32. */
    private static void assertRow(List<String> lines, String left, String middle, String right) {
        String l = line(lines, left);
        assertEquals(l, 32, cols(l));
        // For example, 红烧肉 is 6 bytes, so 10 spaces must follow it to put X1 at byte 16.
        assertEquals(l, 16, cols(l.substring(0, l.indexOf(middle))));
        assertEquals(l, right, l.substring(l.indexOf(middle) + middle.length()).trim());
    }

    @Test
    public void couponOrderPrintsRowsAndTotalsPadded() {
        List<byte[]> data = print(order());
        // getPrintData gives two blocks, a setup command block first and then the receipt body.
        assertEquals(2, data.size());
        // ESC @ resets the printer, then ESC a 1 centres the text.
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x61, 1}, data.get(0));
        byte[] body = data.get(1);
        // The body must end with GS V B 0, the feed-and-cut command.
        assertArrayEquals(new byte[]{0x1D, 0x56, 0x42, 0}, Arrays.copyOfRange(body, body.length - 4, body.length));
        List<String> lines = lines(body);
        assertRow(lines, "时间：", "2024-01-15 11:02:00");
        assertRow(lines, "订单大号：", "#1号");
        assertRow(lines, "收货人：", "陈先生 13900000101");
        assertRow(lines, "菜名", "数量", "单价");
        assertRow(lines, "红烧肉", "X1", "￥38.00");
        // a GBK-only character (焗) keeps its glyph and its two columns
        assertRow(lines, "芝士焗饭", "X2", "￥9.00");
        assertRow(lines, "口味：", "少辣");
        assertRow(lines, "备注：", "不要香菜");
        assertRow(lines, "总计：", "￥56.00");
        assertRow(lines, "运费：", "￥5.00");
        // The coupon prints as a negative amount.
        assertRow(lines, "优惠券：", "-￥5.00");
        // 56 for the goods, minus the 5 coupon, plus the 5 fee, gives 56.
        assertRow(lines, "实付：", "￥56.00");
        // The shop name only has to start a line; its width is not checked.
        line(lines, "王阿姨家厨");
    }

    @Test
    public void amountPaidFollowsTheCouponRule() {
        JsonObject big = order();
        big.addProperty("orderPrice", 3.0);
        // A price of 3 with a 5 coupon prints 5.00 paid, the fee alone, not the 3.00 that plain
        // subtraction would give.
        assertRow(lines(print(big).get(1)), "实付：", "￥5.00");

        JsonObject none = order();
        none.remove("coupon");
        none.addProperty("orderPrice", 14.0);
        none.addProperty("lable", "");
        none.addProperty("isReservation", "1");
        List<String> lines = lines(print(none).get(1));
        // Without a coupon, 14 plus the 5 fee gives 19.
        assertRow(lines, "实付：", "￥19.00");
        // With isReservation "1", 预订单 follows the time label.
        assertRow(lines, "时间：预订单", "2024-01-15 11:02:00");
        for (String l : lines) {
            // No coupon means no coupon line, and an empty lable means no flavour line.
            assertFalse(l, l.startsWith("优惠券") || l.startsWith("口味"));
        }
    }
}
