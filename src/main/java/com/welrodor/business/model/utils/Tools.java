package com.welrodor.business.model.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small helpers of the screens: toasts, network state, keyboard, calls and the photo picker.
 */
public class Tools {

    /**
     * Action of the multi-photo picker; it takes the int extra "MAX_COUNT" and returns the chosen
     * paths as ArrayList<String> "SELECTED_PHOTOS" with RESULT_OK.
     */
    public static final String ACTION_PICK_PHOTOS = "com.welrodor.business.PICK_PHOTOS";

    public static void ShowInfo(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Calls the number; without the call permission the dialer opens with it.
     */
    public static void startCall(Context context, String phone) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the picker for up to maxCount photos; the result comes to onActivityResult(requestCode).
     */
    public static void startPhotoPicker(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(ACTION_PICK_PHOTOS);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("MAX_COUNT", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
