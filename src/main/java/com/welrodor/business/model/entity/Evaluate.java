package com.welrodor.business.model.entity;

import java.io.Serializable;

/**
 * A customer's review of an order: who, when, the text and the stars given to the shop.
 */
public class Evaluate implements Serializable {

    private int id;
    private UserBean user;
    private String publishTime;
    private String content;
    private float shopStarNum;

    public int getId() {
        return id;
    }

    public UserBean getUser() {
        return user;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }

    public float getShopStarNum() {
        return shopStarNum;
    }

    /**
     * The reviewing customer.
     */
    public static class UserBean implements Serializable {

        private String headImg;
        private String nickName;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
