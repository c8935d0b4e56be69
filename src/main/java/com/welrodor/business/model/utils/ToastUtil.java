package com.welrodor.business.model.utils;

import android.os.Environment;

import org.xutils.x;

import java.io.File;

/**
 * Toasts without a Context (the application's, kept by xUtils) and the app's image folder.
 */
public class ToastUtil {

    public static void showToast(String text) {
        Tools.ShowInfo(x.app(), text);
    }

    /**
     * Folder on the external storage for the app's cropped images; made when missing.
     */
    public static File getImagePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), x.app().getPackageName() + "/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
