/*
 * Wraps a page of Coupon records in a list that starts empty rather than null.
 */
package com.welrodor.business.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of coupons (/coupon/couponListForShop).
 */
public class CouponResponse {

    private List<Coupon> records = new ArrayList<>();

    public List<Coupon> getRecords() {
        return records;
    }
}
