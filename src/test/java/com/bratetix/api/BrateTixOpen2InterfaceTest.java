/*
 * Drives BrateTixOpen2Interface.open against a SimulatedLock that is wired into Robolectric's
 * Bluetooth shadows. Permissions, the LE feature and the adapter are set up first, UartService is
 * registered for binding, and a GATT connection interceptor hands every new connection to the
 * lock. The test then calls open, runs the main looper so the connection is made, reports the
 * connection, and lets one second of looper time pass. It checks the packets the lock received,
 * the lock's open count, the single callback result, the busy flag and that the GATT was closed.
 * The interceptor must be installed before open, or the lock would not be attached when the
 * connection appears.
 */
package com.bratetix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bratetix.bean.BlueKey;
import com.bratetix.sim.SimulatedLock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Opening a lock: the verify command of a key goes to the lock through UartService in
 * 20-character packets, and the lock's answer "100" (the simulated lock checks the password hash)
 * is reported as result 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrateTixOpen2InterfaceTest {

    private static final String MAC = "C8:FD:19:4A:10:01";

    @Test
    public void lockAnswering100OpensWithResult1() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions and the LE system feature, and turns the shadow adapter on, so
        // the phone looks like one with Bluetooth LE available and switched on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // UartService, bound as BlueOpener binds it
        UartService service = Robolectric.setupService(UartService.class);
        // Any bindService for UartService's component receives this instance's binder, so the code
        // under test talks to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UartService.class),
                service.onBind(new Intent(app, UartService.class)));

        // the lock, set up with the password of the key below; it answers "100" to a right command
        final SimulatedLock lock = new SimulatedLock("KDBLOCK-0701", MAC, "2018", "123456", "46");
        // A one-element array lets the anonymous interceptor store the GATT that the connection
        // creates; the test needs it later to report the connection and to check that it was
        // closed.
        final BluetoothGatt[] connection = new BluetoothGatt[1];
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                connection[0] = gatt;
                ShadowBluetoothGatt radio = shadowOf(gatt);
                radio.addDiscoverableService(lock.getService());
                // The GATT reports to the callback that lock.connect returns, which is given the
                // app's own callback, so the lock stands between the app and the GATT.
                radio.setGattCallback(lock.connect(radio.getGattCallback()));
            }
        });

        // a key as CardDBoActivity builds it for opening (with its end time, yyMMddHHmm)
        BlueKey key = new BlueKey(MAC, "2018", "123456", "9912312359", "46", 0, "7");
        final List<Integer> results = new ArrayList<Integer>();
        int state = BrateTixOpen2Interface.open(app, key, new OpenCallback() {
            @Override
            public void onResult(int openResult) {
                results.add(openResult);
            }
        });
        // open returns 1 at once, before the looper has run anything.
        assertEquals(1, state);
        // Running the posted work lets the connection attempt happen, which fills connection[0]
        // through the interceptor.
        shadowOf(Looper.getMainLooper()).idle();

        // the phone connected to the lock; the lock accepts the connection
        shadowOf(connection[0]).notifyConnection(MAC);
        // Gives discovery, the packet writes and the lock's "100" reply one second of looper time
        // to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        List<String> packets = lock.getPackets();
        String command = "";
        // Each packet must fit in 20 characters, and joining them in order gives back the whole
        // command.
        for (String packet : packets) {
            assertTrue(packet.length() <= 20);
            command += packet;
        }
        // More than one packet shows that the command was split rather than sent whole.
        assertTrue(packets.size() > 1);
        assertEquals(1, lock.getOpenCount());
        assertTrue(command.startsWith("[KDB;VerifyPWD;2018;"));
        assertTrue(command.endsWith(";46;End]"));
        assertEquals(1, results.size());
        assertEquals(Integer.valueOf(1), results.get(0));
        // Once the result has been reported, the busy flag is cleared and the GATT connection is
        // closed.
        assertFalse(AppPermissions.busy);
        assertTrue(shadowOf(connection[0]).isClosed());
    }
}
