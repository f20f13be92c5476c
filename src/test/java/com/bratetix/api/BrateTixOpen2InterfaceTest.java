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
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bratetix.bean.BlueKey;

import java.nio.charset.Charset;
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
 * 20-character packets, and the lock's answer "100" is reported as result 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrateTixOpen2InterfaceTest {

    private static final String MAC = "C8:FD:19:4A:10:01";

    @Test
    public void lockAnswering100OpensWithResult1() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // UartService, bound as BlueOpener binds it
        UartService service = Robolectric.setupService(UartService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UartService.class),
                service.onBind(new Intent(app, UartService.class)));

        // the lock: a UART service whose RX takes the packets and whose TX notifies the answer
        final BluetoothGattService uart = new BluetoothGattService(UartService.RX_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);

        final List<String> packets = new ArrayList<String>();
        final BluetoothGatt[] connection = new BluetoothGatt[1];
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt gatt) {
                connection[0] = gatt;
                final ShadowBluetoothGatt lock = shadowOf(gatt);
                lock.addDiscoverableService(uart);
                final BluetoothGattCallback phone = lock.getGattCallback();
                lock.setGattCallback(new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                        phone.onConnectionStateChange(g, status, newState);
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt g, int status) {
                        phone.onServicesDiscovered(g, status);
                    }

                    @Override
                    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                        phone.onDescriptorWrite(g, d, status);
                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                        packets.add(new String(lock.getLatestWrittenBytes(), Charset.forName("GBK")));
                        phone.onCharacteristicWrite(g, c, status);
                        if (packets.get(packets.size() - 1).endsWith("End]")) {
                            tx.setValue("100".getBytes(Charset.forName("GBK")));
                            phone.onCharacteristicChanged(g, tx);
                        }
                    }
                });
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
        assertEquals(1, state);
        shadowOf(Looper.getMainLooper()).idle();

        // the phone connected to the lock; the lock accepts the connection
        shadowOf(connection[0]).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        String command = "";
        for (String packet : packets) {
            assertTrue(packet.length() <= 20);
            command += packet;
        }
        assertTrue(packets.size() > 1);
        assertTrue(command.startsWith("[KDB;VerifyPWD;2018;"));
        assertTrue(command.endsWith(";46;End]"));
        assertEquals(1, results.size());
        assertEquals(Integer.valueOf(1), results.get(0));
        assertFalse(AppPermissions.busy);
        assertTrue(shadowOf(connection[0]).isClosed());
    }
}
