/*
 * Read-only view of one order: its numbers, state codes, times and money, plus nested objects for
 * the delivery address, the courier, the shop, the coupon, the ordered dishes and any reviews.
 * Every field type it holds, and each nested class, is Serializable, so a whole order with its
 * lists can be put in an Intent extra or Bundle.
 */
package com.welrodor.business.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer's order as the order lists give it. status: 1 new, 2 taken, 3 to pick up, 4 delivering,
 * 5 done, 7 cancelled; isEvaluate 1 = reviewed; payType 0 Alipay, else WeChat; times "yyyy-MM-dd HH:mm:ss".
 */
public class PSZOrder implements Serializable {

    private int id;
    private int shopId;
    private String orderNum;
    private int status;
    private int isEvaluate;
    private int payType;
    /**
     * Text, not an int like isEvaluate and payType, so compare it as a string.
     */
    private String isReservation;
    private String lable;
    private String orderDesc;
    /**
     * Spelled creatTime; like sendTime and completeTime it is raw text, which MyTimeUtils.getDate
     * can shorten to minutes.
     */
    private String creatTime;
    private String sendTime;
    private String completeTime;
    /**
     * Both amounts are doubles, so sums of them carry binary rounding; MathUtils offers exact
     * decimal string arithmetic.
     */
    private double orderPrice;
    private double distributionFee;
    private AddressBean address;
    /**
     * These four references default to null and nothing here fills them, so check them before
     * reading their fields.
     */
    private Coupon coupon;
    private DistributionUserBean distributionUser;
    private ShopInfo shop;
    /**
     * Both lists start empty, so an order built without lines or reviews returns empty lists
     * rather than null.
     */
    private List<GoodsListBean> goodsList = new ArrayList<>();
    private List<Evaluate> evaluate = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getShopId() {
        return shopId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public int getPayType() {
        return payType;
    }

    public String getIsReservation() {
        return isReservation;
    }

    public String getLable() {
        return lable;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public double getDistributionFee() {
        return distributionFee;
    }

    public AddressBean getAddress() {
        return address;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public DistributionUserBean getDistributionUser() {
        return distributionUser;
    }

    public ShopInfo getShop() {
        return shop;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public List<Evaluate> getEvaluate() {
        return evaluate;
    }

    /**
     * Where the order goes and to whom.
     */
    public static class AddressBean implements Serializable {

        private String name;
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * The courier delivering the order.
     */
    public static class DistributionUserBean implements Serializable {

        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * One line of the order: num of the dish shopGoods.
     */
    public static class GoodsListBean implements Serializable {

        /**
         * Quantity of this dish; the line's cost is not stored here, so it is num times
         * shopGoods.getGoodsPrice(), e.g. 2 × 18.5 = 37.0.
         */
        private int num;
        private Goods shopGoods;

        public int getNum() {
            return num;
        }

        public Goods getShopGoods() {
            return shopGoods;
        }
    }
}
