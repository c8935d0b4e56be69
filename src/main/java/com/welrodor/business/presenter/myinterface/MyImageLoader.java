/*
 * Contract for showing an image in an ImageView. It has three groups of methods: plain path, file,
 * and complete URL. Each group offers original, rounded and circular display. Every method takes
 * the same path, target view and default image resource id, and their handling is left to
 * implementations.
 */
package com.welrodor.business.presenter.myinterface;

import android.widget.ImageView;

public interface MyImageLoader {

    /**
     * 加载原始图片
     */
    void displayImage(String path, ImageView imageView, int defaultImageId);

    /**
     * 加载圆角图片
     */
    void displayRoundedImage(String path, ImageView imageView, int defaultImageId);

    /**
     * 加载圆形图片
     */
    void displayCircleImage(String path, ImageView imageView, int defaultImageId);


    /**
     * File-based counterpart of displayImage, with the same parameters.
     */
    void displayFileImage(String path, ImageView imageView, int defaultImageId);

    /**
     * 加载圆角图片
     */
    void displayRoundedFileImage(String path, ImageView imageView, int defaultImageId);

    /**
     * 加载圆形图片
     */
    void displayCircleFileImage(String path, ImageView imageView, int defaultImageId);

    //显示绝对地址

    /**
     * 加载原始图片
     */
    void displayCompleteUrl(String path, ImageView imageView, int defaultImageId);

    /**
     * 加载圆角图片
     */
    void displayRoundedCompleteUrl(String path, ImageView imageView, int defaultImageId);

    /**
     * 加载圆形图片
     */
    void displayCircleCompleteUrl(String path, ImageView imageView, int defaultImageId);


}
