/*
 * Lets the user pick the receipt printer. Bonded devices fill the upper list and devices found by
 * discovery fill the lower one; the broadcast receiver routes adapter and device events to the
 * BtInterface callbacks. Picking a bonded device saves it through PrintUtil at once. An unbonded
 * device is bonded first and is saved from the bond-state callback once the bond completes. Each
 * list redraw marks the saved printer's entry.
 */
package com.welrodor.business.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.welrodor.business.R;
import com.welrodor.business.print.PrintUtil;
import com.welrodor.business.print.bt.BtInterface;
import com.welrodor.business.print.controller.BluetoothController;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接蓝牙: lists paired and found devices; the chosen one is paired and saved as the default printer.
 */
public class SearchBluetoothActivity extends BaseActivity implements BtInterface {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.lv_paired)
    ListView lvPaired;
    @BindView(R.id.lv_found)
    ListView lvFound;

    /**
     * Device lists kept index-aligned with the text rows of their adapters, so a clicked position
     * maps straight back to its device.
     */
    private final List<BluetoothDevice> pairedList = new ArrayList<>();
    private final List<BluetoothDevice> foundList = new ArrayList<>();
    private ArrayAdapter<String> pairedAdapter;
    private ArrayAdapter<String> foundAdapter;
    /**
     * The device a bond was asked for; saved once the bond completes.
     */
    private BluetoothDevice pairing;

    /**
     * Registered in initData and unregistered in onDestroy; each of the six registered actions
     * goes to its own callback.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btFinishDiscovery(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                btBondStatusChange(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                btPairingRequest(intent);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_search_bluetooth;
    }

    @Override
    public void initView() {
        setTitle("连接蓝牙");
        showTitleRightBt("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        pairedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        foundAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvPaired.setAdapter(pairedAdapter);
        lvFound.setAdapter(foundAdapter);
        lvPaired.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Already paired: it only becomes the default printer.
                saveDefault(pairedList.get(position));
            }
        });
        lvFound.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(foundList.get(position));
            }
        });
    }

    @Override
    public void initData() {
        // Turns Bluetooth on when it is off; the state broadcast then starts the search.
        BluetoothController.init(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        registerReceiver(receiver, filter);
        // Runs once at start; if Bluetooth is still off it only shows a message, and the STATE_ON
        // broadcast runs it again.
        search();
    }

    private void search() {
        // Without Bluetooth hardware only the state text changes and neither list is filled.
        if (mAdapter == null) {
            tvState.setText("该设备不支持蓝牙");
            return;
        }
        if (!mAdapter.isEnabled()) {
            tvState.setText("正在打开蓝牙...");
            return;
        }
        showPaired();
        // A running scan is cancelled so that startDiscovery begins a fresh one after the found
        // list has been emptied.
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        foundList.clear();
        showFound();
        mAdapter.startDiscovery();
    }

    private void choose(BluetoothDevice device) {
        // A bonded device is saved at once; any other goes through createBond, whose result
        // arrives in btBondStatusChange.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            saveDefault(device);
        } else {
            // Discovery slows pairing down, so it stops first.
            mAdapter.cancelDiscovery();
            pairing = device;
            tvState.setText("正在配对 " + name(device) + "...");
            // false means the bond request did not start, so pairing is cleared and no bond
            // broadcast is waited for.
            if (!device.createBond()) {
                pairing = null;
                tvState.setText("配对失败");
            }
        }
    }

    private void saveDefault(BluetoothDevice device) {
        // Scanning stops once a printer is chosen; both lists are redrawn so the default marker
        // moves to this device.
        mAdapter.cancelDiscovery();
        PrintUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), device.getAddress());
        PrintUtil.setDefaultBluetoothDeviceName(getApplicationContext(), name(device));
        tvState.setText("默认打印机：" + name(device));
        showInfo("已设为默认打印机");
        showPaired();
        showFound();
    }

    private void showPaired() {
        pairedList.clear();
        // A null set leaves the paired list empty.
        if (mAdapter.getBondedDevices() != null) {
            pairedList.addAll(mAdapter.getBondedDevices());
        }
        fill(pairedAdapter, pairedList);
    }

    private void showFound() {
        fill(foundAdapter, foundList);
    }

    private void fill(ArrayAdapter<String> adapter, List<BluetoothDevice> devices) {
        // With no saved printer the address is "", which matches no device, so no row is marked.
        String defaultAddress = PrintUtil.getDefaultBluethoothDeviceAddress(getApplicationContext());
        adapter.clear();
        for (BluetoothDevice device : devices) {
            // Each row shows the name, or the address when the name is null, above the address.
            String text = name(device) + "\n" + device.getAddress();
            if (device.getAddress().equals(defaultAddress)) {
                text += "  (默认打印机)";
            }
            adapter.add(text);
        }
        adapter.notifyDataSetChanged();
    }

    private String name(BluetoothDevice device) {
        return device.getName() == null ? device.getAddress() : device.getName();
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        tvState.setText("正在搜索设备...");
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        tvState.setText("搜索完成");
    }

    @Override
    public void btFoundDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Bonded devices already appear in the paired list, and repeat ACTION_FOUND broadcasts for
        // an equal device are dropped, so a device is listed at most once per search.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED || foundList.contains(device)) {
            return;
        }
        foundList.add(device);
        showFound();
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only the device this screen asked to bond is handled; while pairing is null, every bond
        // broadcast is ignored.
        if (!device.equals(pairing)) {
            return;
        }
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        // BONDED moves the device from the found list to the saved default; NONE means the bond
        // failed or was refused; BONDING, the step in between, changes nothing.
        if (state == BluetoothDevice.BOND_BONDED) {
            pairing = null;
            foundList.remove(device);
            saveDefault(device);
        } else if (state == BluetoothDevice.BOND_NONE) {
            pairing = null;
            tvState.setText("配对失败");
        }
    }

    @Override
    public void btStatusChanged(Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // Only STATE_ON and STATE_OFF are acted on; turning on restarts the search, and the
        // transitional states are ignored.
        if (state == BluetoothAdapter.STATE_ON) {
            search();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            tvState.setText("蓝牙未开启");
        }
    }

    @Override
    public void btPairingRequest(Intent intent) {
        // Shown while the system asks the user to confirm the pairing; the bond result still comes
        // through btBondStatusChange.
        tvState.setText("请在弹出的窗口中确认配对");
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData; a scan left running is stopped so it does not go
        // on after the screen closes.
        unregisterReceiver(receiver);
        if (mAdapter != null && mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        super.onDestroy();
    }
}
