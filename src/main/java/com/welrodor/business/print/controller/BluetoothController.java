/*
 * Static helpers that make sure the activity holds the default Bluetooth adapter and switch
 * Bluetooth on when it is fully off. init caches the adapter on the activity so later calls reuse
 * it, then reads the default device address that PrintUtil keeps and, if one exists, looks up its
 * name.
 */
package com.welrodor.business.print.controller;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.welrodor.business.print.PrintUtil;
import com.welrodor.business.view.activity.BaseActivity;

public class BluetoothController {
    public static void init(BaseActivity activity) {
        if (activity.mAdapter == null) {
            activity.mAdapter = BluetoothAdapter.getDefaultAdapter();
        }


        if (activity.mAdapter != null) {
            //判断是否打开蓝牙设备
            if (!activity.mAdapter.isEnabled()) {
                //蓝牙正在开启或关闭时不处理
                if (activity.mAdapter.getState() != BluetoothAdapter.STATE_OFF) {
                    // Returning here also skips the stored-device lookup below.
                    return;
                }
                //请求开启蓝牙设备
                activity.mAdapter.enable();
            }

            String defaultDeviceAddress = PrintUtil.getDefaultBluethoothDeviceAddress(activity.getApplicationContext());

            if (!TextUtils.isEmpty(defaultDeviceAddress)) {
                PrintUtil.getDefaultBluetoothDeviceName(activity.getApplicationContext());
            }
        }
    }
    /**
     * 尝试打开蓝牙
     * return enable() 的结果
     * return false:设备不支持蓝牙
     */
    public static boolean turnOnBluetooth() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.enable() : false;
    }
}
