package com.welrodor.business.model.entity;

/**
 * The logged-in shop user, the login answer's data; stored as JSON under "userInfo".
 */
public class UserInfo {

    private String access_id;
    private String access_token;
    private String phone;

    public String getAccess_id() {
        return access_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
