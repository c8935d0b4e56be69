package com.welrodor.business.model.utils;

import android.app.Activity;
import android.content.Intent;

import com.welrodor.business.view.activity.DownApkActivity;

/**
 * Opens the update screen, which downloads and installs the APK at url.
 */
public class JumpUtils {

    public static void jumptoUrl(Activity activity, String url) {
        activity.startActivity(new Intent(activity, DownApkActivity.class).putExtra("url", url));
    }
}
