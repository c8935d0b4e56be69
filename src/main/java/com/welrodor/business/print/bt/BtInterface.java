/*
 * Bluetooth broadcast callbacks, each given the raw Intent: discovery start and end, found device,
 * bond, state change, pairing request.
 */
package com.welrodor.business.print.bt;

import android.content.Intent;

/**
 * Description: 蓝牙事件接口
 */

public interface BtInterface {
    void btStartDiscovery(Intent intent);
    void btFinishDiscovery(Intent intent);
    void btFoundDevice(Intent intent);
    void btBondStatusChange(Intent intent);
    void btStatusChanged(Intent intent);
    void btPairingRequest(Intent intent);
}
