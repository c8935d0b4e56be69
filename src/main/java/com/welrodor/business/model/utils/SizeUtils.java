package com.welrodor.business.model.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from the screen's width.
 */
public class SizeUtils {

    private final int screenWidth;

    public SizeUtils(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Makes the view's height half its width (1:2). A view with no fixed or laid-out width counts
     * as a tile of a four-column grid.
     */
    public void setLayoutSizeHeight12(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        int width = params.width > 0 ? params.width : view.getWidth() > 0 ? view.getWidth() : screenWidth / 4;
        params.height = width / 2;
        view.setLayoutParams(params);
    }
}
