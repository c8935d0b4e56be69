/*
 * Holds the server base address, read from the business.server system property with a fixed
 * fallback, plus the image base; getUrl appends a path to the server base.
 */
package com.welrodor.business.presenter;

public class BaseApi {

    /**
     * 外网域名
     */
    public static String OUTER_BASE_URL = System.getProperty("business.server", "http://203.0.113.10:8979");
    /**
     * 内网域名
     */
    private static String IN_BASE_URL = "http://192.168.1.6:8988";

    /**
     * 图片所需域名
     */
    public static String IMAGE_URL = System.getProperty("business.server") == null ? "http://image-bucket.example/image/" : OUTER_BASE_URL + "/image/";

    public static String getUrl(String url) {
        return OUTER_BASE_URL + url;
    }
}
