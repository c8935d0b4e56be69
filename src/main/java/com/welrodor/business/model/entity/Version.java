package com.welrodor.business.model.entity;

/**
 * The newest app version (/version/show); status 0 optional update, 1 forced.
 */
public class Version {

    private int code;
    private int status;
    private String url;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
