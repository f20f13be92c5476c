/*
 * Runs BrateTixScanInterface.scan over two keys in a Bluetooth LE environment that has permissions
 * and an enabled adapter. It then feeds every registered LeScanCallback two reports: one from a
 * device that matches the first key and one from a device that matches no key. The test waits in
 * real time for the scan to report, then checks that exactly the first key came back with the
 * reported signal strength and that the scan callback was removed.
 */
package com.bratetix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bratetix.bean.BlueKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * A scan for the keys the app holds finds the KDBLOCK lock of one key among the devices that
 * Bluetooth LE reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrateTixScanInterfaceTest {

    @Test
    public void scanFindsTheLockOfAKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // keys as CardDBoActivity builds them from the key service (mac, company, password,
        // end time, code, minimum rssi, device id)
        List<BlueKey> keys = new ArrayList<BlueKey>();
        // This key's MAC is written in lower case while the reported device address is in upper
        // case, so the test expects the address match to ignore case. Its minimum rssi of -90 is
        // below the -60 that is reported.
        keys.add(new BlueKey("c8:fd:19:4a:10:01", "2018", "123456", "", "46", -90, "7"));
        // The second key's lock is never reported, so this key must not appear in the result.
        keys.add(new BlueKey("C8:FD:19:4A:10:02", "2018", "654321", "", "47", 0, "8"));
        final List<List<BlueKey>> results = new ArrayList<List<BlueKey>>();
        int state = BrateTixScanInterface.scan(app, keys, new ScanCallback() {
            @Override
            public void onResult(List<BlueKey> foundKeys) {
                results.add(foundKeys);
            }
        });
        assertEquals(1, state);
        shadowOf(Looper.getMainLooper()).idle();

        // nearby: the lock of the first key, and a lock the app holds no key for
        BluetoothDevice lock = ShadowBluetoothDevice.newInstance("C8:FD:19:4A:10:01");
        shadowOf(lock).setName("KDBLOCK-0701");
        BluetoothDevice stranger = ShadowBluetoothDevice.newInstance("C8:FD:19:4A:10:03");
        shadowOf(stranger).setName("KDBLOCK-0703");
        // Each callback that scan registered hears the unknown lock first and the key's lock
        // second, so the order of reports alone cannot decide which one is picked.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(stranger, -40, new byte[0]);
            callback.onLeScan(lock, -60, new byte[0]);
        }

        // a scan round lasts 800 ms of real time
        long deadline = System.currentTimeMillis() + 5000;
        // Sleeps and idles in 50 ms steps for at most 5 s of real time. The round ends on the wall
        // clock, so idling the looper alone would not finish it.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).size());
        assertEquals("7", results.get(0).get(0).getDeviceId());
        // The found key carries the -60 reported for its device.
        assertEquals(-60, results.get(0).get(0).rssi);
        // An empty list shows that the LE scan was stopped when the round ended.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
