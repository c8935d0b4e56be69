/*
 * Carries the editable shop profile as plain settable fields: identity, location, opening hours,
 * chef details and fees. Unlike ShopInfo, the fees and chef age are held as text, so values taken
 * straight from input fields can be set without parsing, and nothing here checks or converts them.
 */
package com.welrodor.business.model.entity;

/**
 * The fields of a shop edit; HttpCent.shopEdit sends each under its own name.
 */
public class EditShopInfo {

    /**
     * Left at 0 until setId is called, as longitude and latitude stay 0.0 when never set.
     */
    private int id;
    private String headImg;
    private String shopName;
    /**
     * A coordinate of 0.0 is a real point, not an absence; only the String fields here can be
     * null.
     */
    private double longitude;
    private double latitude;
    private String address;
    private String shopImg;
    private String announcement;
    /**
     * Held as text with no format check; ShopInfo gives these times as "HH:mm:ss".
     */
    private String startTime;
    private String endTime;
    private String chefName;
    private String chefHome;
    /**
     * Text here but an int in ShopInfo.getChefAge, so copying between the two needs a conversion
     * both ways.
     */
    private String chefAge;
    /**
     * Text with no format check; ShopInfo documents joinTime as "yyyy-MM-dd HH:mm:ss".
     */
    private String joinTime;
    private String hobby;
    private String story;
    /**
     * Both fees are text here and doubles in ShopInfo; "12.50" set here stays the string "12.50"
     * until something parses it.
     */
    private String distributionFee;
    private String deliveryFee;
    /**
     * Null until set, like every String field of this class.
     */
    private String disAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChefName() {
        return chefName;
    }

    public void setChefName(String chefName) {
        this.chefName = chefName;
    }

    public String getChefHome() {
        return chefHome;
    }

    public void setChefHome(String chefHome) {
        this.chefHome = chefHome;
    }

    public String getChefAge() {
        return chefAge;
    }

    public void setChefAge(String chefAge) {
        this.chefAge = chefAge;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getDistributionFee() {
        return distributionFee;
    }

    public void setDistributionFee(String distributionFee) {
        this.distributionFee = distributionFee;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDisAddress() {
        return disAddress;
    }

    public void setDisAddress(String disAddress) {
        this.disAddress = disAddress;
    }
}
