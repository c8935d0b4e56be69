package com.welrodor.business.model.entity;

/**
 * The shop application record a refused login carries (status 2 = rejected, desc = the reason).
 */
public class LogoEntity {

    private int id;
    private int shopUserId;
    private int status;
    private String desc;

    public int getId() {
        return id;
    }

    public int getShopUserId() {
        return shopUserId;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
