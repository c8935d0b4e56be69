/*
 * Connects the banner library's image hook to ImageUtils; each path must be a String, or the cast
 * throws.
 */
package com.welrodor.business.model.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageUtils.displayImage((String) path,imageView);
    }
}
