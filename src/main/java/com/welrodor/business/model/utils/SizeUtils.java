package com.welrodor.business.model.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from their set width.
 */
public class SizeUtils {

    public SizeUtils(Activity activity) {
    }

    /**
     * Makes the view's height half its set width (1:2).
     */
    public void setLayoutSizeHeight12(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = params.width / 2;
        view.setLayoutParams(params);
    }
}
