/*
 * Tests the settings screen: the image cache size and clearing, the push switch, logout, and the
 * Bluetooth printer search it opens. The cache test writes a 2048-byte file into the disk cache
 * folder and clears Glide's static instances so the screen measures and empties this test's cache
 * directory. The printer test sets up one bonded device and an adapter that is off, then plays
 * discovery and pairing as broadcasts and checks that the new device becomes the default printer
 * read through PrintUtil.
 */
package com.welrodor.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.welrodor.business.AppTestCase;
import com.welrodor.business.R;
import com.welrodor.business.model.utils.PreferencesUtils;
import com.welrodor.business.print.PrintUtil;
import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.SearchBluetoothActivity;
import com.welrodor.business.view.activity.SettingActivity;
import com.welrodor.business.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

/** Settings: image cache, push switch, logout, and the Bluetooth printer screen it opens. */
public class SettingTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences push() {
        // The push switch's state is checked through the "stopped" flag in this private
        // preferences file.
        return app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    @Test
    public void cacheSizeAndClearPushSwitchAndLogout() throws Exception {
        storeLogin();
        // The file sits in image_manager_disk_cache under the app cache directory, where the
        // screen counts it toward the size it shows.
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/seed.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // Glide and its disk cache are one per process; drop those an earlier test's application made
        for (Field one : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            one.setAccessible(true);
            // Setting both static fields to null makes the next use build new instances for this
            // test's application.
            one.set(null, null);
        }
        SettingActivity s = open(SettingActivity.class, null);
        // The 2048 bytes show as 2.0KB; after clearing, zero bytes show as 0.0B.
        assertEquals("2.0KB", text(s, R.id.tv_cache));
        click(s, R.id.rl_cache);
        // ConfirmDialog.dialog holds the last confirm dialog opened; tv_right confirms the
        // clearing.
        ConfirmDialog.dialog.findViewById(R.id.tv_right).performClick();
        waitForToast("清理成功");
        assertFalse(cached.exists());
        assertEquals("0.0B", text(s, R.id.tv_cache));

        click(s, R.id.switch2);
        // Each click on switch2 flips the stored flag, first to true, then back to false.
        assertTrue(push().getBoolean("stopped", false));
        click(s, R.id.switch2);
        // The default of true means this only passes if false is actually stored.
        assertFalse(push().getBoolean("stopped", true));

        click(s, R.id.exit);
        assertEquals(LoginActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        // Logout empties userInfo and sets the push flag to stopped again.
        assertEquals("", PreferencesUtils.get(app).getString("userInfo"));
        assertTrue(push().getBoolean("stopped", false));
    }

    @Test
    public void findAndPairAPrinterThatBecomesTheDefault() {
        storeLogin();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("收银台打印机");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        // This bonded device is expected in the paired list as its name and address on two lines.
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);

        SettingActivity s = open(SettingActivity.class, null);
        click(s, R.id.tv_bluetooth);
        SearchBluetoothActivity b = open(SearchBluetoothActivity.class, nextStarted(s));
        assertTrue(adapter.isEnabled()); // Bluetooth was off: the screen turned it on
        ListView pairedList = b.findViewById(R.id.lv_paired);
        ListView foundList = b.findViewById(R.id.lv_found);
        assertEquals("收银台打印机\n00:11:22:33:44:55", pairedList.getAdapter().getItem(0));
        assertTrue(adapter.isDiscovering());

        BluetoothDevice printer = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(printer).setName("58mm 打印机");
        // setCreatedBond(true) makes createBond on this device succeed when its row is clicked.
        shadowOf(printer).setCreatedBond(true);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // Idling the main looper delivers the ACTION_FOUND broadcast to the screen before the
        // found list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, foundList.getAdapter().getCount());
        foundList.performItemClick(null, 0, 0);
        assertEquals("正在配对 58mm 打印机...", text(b, R.id.tv_state));

        // Pairing completes through the device's bond state plus a matching broadcast; the screen
        // then stores the device as default and drops it from the found list.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        waitForToast("已设为默认打印机");
        assertEquals("66:77:88:99:AA:BB", PrintUtil.getDefaultBluethoothDeviceAddress(app));
        assertEquals("58mm 打印机", PrintUtil.getDefaultBluetoothDeviceName(app));
        assertEquals(0, foundList.getAdapter().getCount());
    }
}
