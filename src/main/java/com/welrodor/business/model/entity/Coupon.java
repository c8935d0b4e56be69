package com.welrodor.business.model.entity;

import java.io.Serializable;

/**
 * A shop coupon: discount off an order of at least fullPrice, num of them, valid startTime to endTime.
 */
public class Coupon implements Serializable {

    private int id;
    private String name;
    private double fullPrice;
    private double discount;
    private int num;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public int getNum() {
        return num;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
