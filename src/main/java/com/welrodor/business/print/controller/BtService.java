/*
 * Prints one order's receipt over a Bluetooth RFCOMM socket to the printer address saved by
 * PrintUtil. Each start intent is handled on IntentService's worker thread. The order is read, the
 * saved address and the device adapter are checked, discovery is cancelled, the socket connects,
 * and the receipt chunks built by PrintOrderDataMaker are written in order. Failures end in a
 * toast posted to the main thread, and the finally block closes the socket whether the print
 * worked or not.
 */
package com.welrodor.business.print.controller;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.model.utils.Tools;
import com.welrodor.business.print.PrintOrderDataMaker;
import com.welrodor.business.print.PrintUtil;

import java.io.OutputStream;
import java.util.UUID;

/**
 * Prints an order's receipt on the default Bluetooth printer (PrintUtil).
 * Started with the PSZOrder under "xiaomi".
 */
public class BtService extends IntentService {

    /**
     * Serial port profile, spoken by Bluetooth receipt printers.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BtService() {
        super("BtService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PSZOrder order = (PSZOrder) intent.getSerializableExtra("xiaomi");
        String address = PrintUtil.getDefaultBluethoothDeviceAddress(this);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a saved printer or Bluetooth hardware no socket is opened; the user is told to
        // connect a printer in settings.
        if (TextUtils.isEmpty(address) || adapter == null) {
            showInfo("请先在设置中连接蓝牙打印机");
            return;
        }
        BluetoothSocket socket = null;
        try {
            // Discovery is stopped first because an ongoing scan slows a new connection.
            adapter.cancelDiscovery();
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            // 58 mm paper, 384 dots wide
            for (byte[] data : new PrintOrderDataMaker(this, order, 384, 255).getPrintData(58)) {
                out.write(data);
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            showInfo("蓝牙打印机连接失败");
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toasts on the main thread; onHandleIntent runs on a worker thread.
     */
    private void showInfo(final String info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Tools.ShowInfo(getApplicationContext(), info);
            }
        });
    }
}
