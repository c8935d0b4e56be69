package com.welrodor.business.model;

/**
 * Event asking the coupon screen to delete the coupon with this id.
 */
public class DelCoupon {

    private int couponId;

    public DelCoupon(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponId() {
        return couponId;
    }
}
