/*
 * Saves and reads the default printer's Bluetooth address and display name as two separate string
 * entries in the app's preferences; SearchBluetoothActivity writes them and BtService reads the
 * address.
 */
package com.welrodor.business.print;

import android.content.Context;

import com.welrodor.business.model.utils.PreferencesUtils;

/**
 * The default Bluetooth printer, kept in the app's preferences.
 */
public class PrintUtil {

    /**
     * The two preference keys; address and name are written by separate calls, so nothing in this
     * class ties one to the other.
     */
    private static final String DEFAULT_BLUETOOTH_DEVICE_ADDRESS = "default_bluetooth_device_address";
    private static final String DEFAULT_BLUETOOTH_DEVICE_NAME = "default_bluetooth_device_name";

    public static void setDefaultBluetoothDeviceAddress(Context context, String address) {
        PreferencesUtils.get(context).put(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, address);
    }

    public static void setDefaultBluetoothDeviceName(Context context, String name) {
        PreferencesUtils.get(context).put(DEFAULT_BLUETOOTH_DEVICE_NAME, name);
    }

    /**
     * @return the MAC address of the default printer, empty when none is set
     */
    public static String getDefaultBluethoothDeviceAddress(Context context) {
        // PreferencesUtils returns "" for an unset key, which BtService tests with
        // TextUtils.isEmpty before it connects.
        return PreferencesUtils.get(context).getString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS);
    }

    public static String getDefaultBluetoothDeviceName(Context context) {
        return PreferencesUtils.get(context).getString(DEFAULT_BLUETOOTH_DEVICE_NAME);
    }
}
