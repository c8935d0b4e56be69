/*
 * Turns one PSZOrder into printer byte chunks for a receipt: a title, order details, an item
 * table, taste and notes, money totals, and the shop name, followed by a partial paper cut.
 * getPrintData drives a freshly built PrinterWriter through alignment, font and print calls in
 * that fixed order and collects its buffers. getMoney formats every amount shown.
 */
package com.welrodor.business.print;

import android.content.Context;
import android.text.TextUtils;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.PSZOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrintOrderDataMaker implements PrintDataMaker {


    private PSZOrder order;
    /**
     * Width and height are used only to build the writer, and they are passed height first.
     */
    private int width;
    private int height;

    /**
     * Used by getMoney to look up the money format string resource.
     */
    Context context;


    public PrintOrderDataMaker(Context context, PSZOrder order, int width, int height) {
        this.order = order;
        this.width = width;
        this.height = height;
        this.context = context;
    }

    @Override
    public List<byte[]> getPrintData(int mode) {

        List<byte[]> list = new ArrayList<>();
        try {
            PrinterWriter printer;
            // Mode 58 and any other value both build PrinterWriter58mm, so mode does not change
            // the output.
            if (mode == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter58mm(height, width);
            }
            printer.setAlignCenter();
            // The first list entry is the writer data holding only the centre alignment, taken
            // with getDataAndReset before the body is written.
            list.add(printer.getDataAndReset());
            printer.printLineFeed();

            //封面
            {
                //标题
                printer.setAlignCenter();
                printer.setEmphasizedOn();
                printer.setFontSize(2);
                printer.print("妈妈菜");
                printer.printLineFeed();
                printer.setEmphasizedOff();
                printer.printLineFeed();
                printer.setFontSize(0);
            }
            printer.printLineFeed();

            //订单信息
            {
                printer.setAlignLeft();
                // The time label gains the reservation text only when getIsReservation equals "1";
                // a null value throws and so empties the result.
                printer.printInOneLine("时间：" + (order.getIsReservation().equals("1") ? "预订单" : ""), order.getCreatTime(), 0);
                printer.setAlignLeft();
                // The order id fills the pattern, e.g. id 42 prints as #42号.
                printer.printInOneLine("订单大号：", String.format("#%s号", order.getId()), 0);
                printer.setAlignLeft();
                printer.printInOneLine("订单编号：", order.getOrderNum(), 0);
                printer.setAlignLeft();
                printer.printInOneLine("收货人：", order.getAddress().getName() + " " + order.getAddress().getPhone(), 0);
                printer.setAlignLeft();
                printer.print("地址: " + order.getAddress().getAddress());
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
            }

            //菜品信息
            {
                printer.setAlignCenter();
                printer.print("菜品信息");
                printer.printLineFeed();

                printer.setAlignCenter();
                // Three-column header matching the three-argument rows printed per item below.
                printer.printInOneLine("菜名", "数量", "单价", 0);
                printer.printLineFeed();
                for (PSZOrder.GoodsListBean bean : order.getGoodsList()) {
                    // Each row shows the trimmed goods name, X plus the quantity, and the goods
                    // unit price, which is not multiplied by the quantity.
                    printer.printInOneLine(bean.getShopGoods().getGoodsName().trim(), "X" + bean.getNum(), getMoney(context, bean.getShopGoods().getGoodsPrice()), 0);
                    printer.printLineFeed();
                }
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
            }

            //备注 总价 运费 优惠券 实付
            {

                // isEmpty skips the taste row for both null and empty labels.
                if (!TextUtils.isEmpty(order.getLable())) {
                    printer.setAlignLeft();
                    printer.printInOneLine("口味：", order.getLable(), 0);
                    printer.printLineFeed();
                }

                printer.setAlignLeft();
                // String concatenation prints a null description as the text null.
                printer.printInOneLine("备注：", "" + order.getOrderDesc(), 0);
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();

                printer.setAlignLeft();
                // The total is the order price before the delivery fee and any coupon.
                printer.printInOneLine("总计：", getMoney(context, order.getOrderPrice()), 0);
                printer.printLineFeed();
                printer.setAlignLeft();
                printer.printInOneLine("运费：", getMoney(context, order.getDistributionFee()), 0);

                printer.printLineFeed();

                // This row shows the coupon's full discount even when the paid amount below caps
                // it.
                if (order.getCoupon() != null) {
                    printer.setAlignLeft();
                    printer.printInOneLine("优惠券：", "-" + getMoney(context, order.getCoupon().getDiscount()), 0);
                    printer.printLineFeed();
                }

                String price;
                // Paid amount: with no coupon it is price plus fee, e.g. 30 + 5 = 35; with a 10
                // discount it is 30 + 5 − 10 = 25.
                if (order.getCoupon() == null) {
                    price = getMoney(context, order.getOrderPrice() + order.getDistributionFee());
                } else {
                    // A discount larger than the order price, e.g. 40 against 30, leaves only the
                    // fee, 5, so the paid amount never drops below the fee.
                    if (order.getOrderPrice() - order.getCoupon().getDiscount() < 0) {
                        price = getMoney(context, order.getDistributionFee());
                    } else {
                        price = getMoney(context, order.getOrderPrice() + order.getDistributionFee() - order.getCoupon().getDiscount());
                    }
                }


                printer.setAlignLeft();
                printer.printInOneLine("实付：", price, 0);
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
            }

            // 页尾
            {
                printer.setAlignCenter();
                printer.print(order.getShop().getShopName());

                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.feedPaperCutPartial();
            }
            // The second entry holds the whole receipt body, taken with getDataAndClose, so a
            // successful call returns exactly two entries.
            list.add(printer.getDataAndClose());
        } catch (Exception e) {
            // Any exception, such as a null field from the order, discards partial chunks, and the
            // caller gets an empty list.
            list = new ArrayList<>();
        }
        return list;
    }

    public static String getMoney(Context context, double money) {
        // Rounds half up to two decimals on the double's exact binary value, e.g. 2.125 becomes
        // 2.13 and 3.5 becomes 3.50, then fills the money resource pattern.
        return String.format(context.getString(R.string.money), new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }


}
