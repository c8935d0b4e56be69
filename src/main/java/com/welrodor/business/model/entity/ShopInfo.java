/*
 * Read-only profile and state of one shop: identity, location, hours, fees, chef details, counters
 * and its images. Being Serializable lets it travel alone or inside a PSZOrder.
 */
package com.welrodor.business.model.entity;

import java.io.Serializable;

/**
 * The shop of the logged-in user (/shop/getInfoForShop). isCloseShop "1" = resting, isShopDow 1 = closed;
 * startTime/endTime "HH:mm:ss", joinTime "yyyy-MM-dd HH:mm:ss", shopImg comma-joined image keys.
 */
public class ShopInfo implements Serializable {

    private int id;
    private String shopName;
    private String headImg;
    private String address;
    private String disAddress;
    private double latitude;
    private double longitude;
    /**
     * The two closed flags differ in type: isCloseShop is text compared with "1", isShopDow an int
     * compared with 1.
     */
    private String isCloseShop;
    private int isShopDow;
    /**
     * These counters and totals are kept as given; nothing here adds to or updates them.
     */
    private double accountPoint;
    private int accessVolume;
    private double tradingVolume;
    private String announcement;
    /**
     * Raw "HH:mm:ss" text; MyTimeUtils.formatHM turns "09:30:00" into "09:30".
     */
    private String startTime;
    private String endTime;
    /**
     * Fees are doubles here but text in EditShopInfo, so filling an edit from this needs a
     * conversion, e.g. String.valueOf(5.0) gives "5.0".
     */
    private double distributionFee;
    private double deliveryFee;
    private String chefName;
    private String chefHome;
    /**
     * An int here, a String in EditShopInfo.
     */
    private int chefAge;
    private String hobby;
    private String story;
    /**
     * Raw text; MyTimeUtils.formatYMD keeps only the date part and throws ParseException on null
     * or text it can't parse.
     */
    private String joinTime;
    private String shopImg;

    public int getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAddress() {
        return address;
    }

    public String getDisAddress() {
        return disAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getIsCloseShop() {
        return isCloseShop;
    }

    public int getIsShopDow() {
        return isShopDow;
    }

    public double getAccountPoint() {
        return accountPoint;
    }

    public int getAccessVolume() {
        return accessVolume;
    }

    public double getTradingVolume() {
        return tradingVolume;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getDistributionFee() {
        return distributionFee;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public String getChefName() {
        return chefName;
    }

    public String getChefHome() {
        return chefHome;
    }

    public int getChefAge() {
        return chefAge;
    }

    public String getHobby() {
        return hobby;
    }

    public String getStory() {
        return story;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getShopImg() {
        return shopImg;
    }
}
