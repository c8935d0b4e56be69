/*
 * Logs error messages under one tag; null is logged as "null".
 */
package com.dalvirio.lib.utils;

import android.util.Log;

/**
 * Log helper.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
