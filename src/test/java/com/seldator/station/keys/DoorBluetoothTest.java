/*
 * Runs the door screen under Robolectric against a local test backend and a simulated lock, and
 * checks that a shake opens the lock over a faked Bluetooth LE link and that the backend logs the
 * attempt. Setup grants permissions, turns on Bluetooth, location and an accelerometer, binds
 * UartService and builds the lock for room 501. lockOfRoom wires the current lock into any GATT
 * connection the app opens to its MAC and publishes that connection in a shared field. Each test
 * then follows a fixed order: open the door screen, let the scan see the lock through advertise,
 * shake, advertise again, accept the connection, and wait for the toast.
 */
package com.seldator.station.keys;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.bratetix.api.AppPermissions;
import com.bratetix.api.UartService;
import com.bratetix.sim.SimulatedLock;
import com.google.gson.JsonObject;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.ApplyKeyActivity;
import com.seldator.station.activity.CardDBoActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.backend.BackendServer;
import com.seldator.station.network.Urls;
import com.seldator.station.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a door by Bluetooth in CardDBoActivity: the keys from GetEmployeeKeys, the
 * scan for the simulated KDBLOCK lock, shake to open, the lock's answer shown and logged.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBluetoothTest {

    /**
     * Started fresh for each test; it serves the keys, the lock records and the open logs that the
     * assertions read back.
     */
    private BackendServer server;
    private Application app;
    /**
     * The shadowed default adapter; its registered LE scan callbacks are where advertise delivers
     * devices.
     */
    private BluetoothAdapter adapter;
    /** The lock on the door the phone's radio reaches, and the phone's latest connection to it. */
    private volatile SimulatedLock lock;
    /**
     * Stays null until the app opens GATT to the current lock. acceptConnection waits for it to
     * become non-null, so a test that connects a second time must reset it to null first, as the
     * wrong-password test does, or the old connection would be accepted again.
     */
    private volatile BluetoothGatt connection;

    /**
     * Everything here is set before any screen opens, so the app's permission, feature, adapter,
     * location and sensor checks all see a device that can scan and sense a shake.
     */
    @Before
    public void phoneBesideTheDoor() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // the user allowed what the app asks for; Bluetooth, location and the accelerometer are on
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // Reports Bluetooth LE support to PackageManager feature queries.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Without this sensor, getDefaultSensor in shake would return null and no accelerometer
        // event could reach the app's listeners.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // UartService, bound as Android binds it for BlueOpener
        UartService uart = Robolectric.setupService(UartService.class);
        // Any bindService call for the UartService component receives this instance's binder, so
        // the app drives a real UartService inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class),
                uart.onBind(new Intent(app, UartService.class)));
        // Uses the backend's own password; some tests replace this lock later through the same
        // method.
        lock = lockOfRoom("501", null);
    }

    // --- the radio between the phone and the lock ------------------------------------------

    /** The lock on a room's door, set up as the backend keeps it (another password if given). */
    private SimulatedLock lockOfRoom(String roomId, String password) {
        // The backend's record for the room's lock supplies deviceId, mac, companyCode, bluePwd
        // and code.
        JsonObject l = server.doorLock(roomId);
        // The advertised name is "KDBLOCK-" plus the deviceId, so a deviceId of 3001 gives
        // "KDBLOCK-3001"; the scan test shows the app keeps only names of this form.
        SimulatedLock door = new SimulatedLock("KDBLOCK-" + l.get("deviceId").getAsString(), l.get("mac").getAsString(),
                l.get("companyCode").getAsString(), password != null ? password : l.get("bluePwd").getAsString(),
                l.get("code").getAsString());
        BluetoothDevice device = adapter.getRemoteDevice(door.getMac());
        shadowOf(device).setName(door.getName());
        // Fires once for every GATT connection the app opens to this MAC.
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                // Reads the lock field, not the local door, so it wires in whichever lock the
                // field holds when the connection is made; tests that reassign lock for the same
                // room therefore take effect without re-registering anything.
                ShadowBluetoothGatt radio = shadowOf(gatt);
                radio.addDiscoverableService(lock.getService());
                // Wraps the app's callback so the lock sees every write and answers through the
                // same callback.
                radio.setGattCallback(lock.connect(radio.getGattCallback()));
                // Published last, so acceptConnection can only see a connection that is already
                // wired to the lock.
                connection = gatt;
            }
        });
        return door;
    }

    /** The devices' advertisements reach the scan the app has started. */
    private void advertise(final BluetoothDevice device, int rssi) throws Exception {
        // Waits for the app to register a scan callback; an advertisement sent before that would
        // reach no one.
        waitUntil("a scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Walks a copy, so a callback that stops the scan during onLeScan cannot change the list
        // being iterated.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // The scan record is empty, so only the device (its name and MAC) and the RSSI reach
            // the app.
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    private BluetoothDevice lockDevice() {
        return adapter.getRemoteDevice(lock.getMac());
    }

    /** The lock takes the connection the phone makes to it. */
    private void acceptConnection() throws Exception {
        waitUntil("a connection to the lock", () -> connection != null);
        // Reports the link as connected to the app's callback; the command exchange with the lock
        // follows from this.
        shadowOf(connection).notifyConnection(lock.getMac());
    }

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The user shakes the phone (about 2.5 g along y). */
    private void shake() {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With 9.8 m/s² per g, a y value of 24.5 is 2.5 g; z carries gravity. The total is about
        // sqrt(1.5² + 24.5² + 9.8²) ≈ 26.4 m/s², roughly 2.7 g. The timestamp is the current time.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{1.5f, 24.5f, 9.8f}).setTimestamp(System.nanoTime()).build());
    }

    // --- the screens -----------------------------------------------------------------------

    /** Logs in, then taps the door on the home screen; returns the door screen with its keys. */
    private CardDBoActivity doorScreen(String phone) throws Exception {
        MainActivity main = open(login(phone, "abc123"));
        // Waits until Urls knows the key service's host before tapping the door, because the door
        // screen's key request needs it.
        waitUntil("the key service's address", () -> Urls.isCardHostExist());
        click(main, R.id.ivDoor);
        Intent intent = next(main);
        assertEquals(CardDBoActivity.class.getName(), intent.getComponent().getClassName());
        final CardDBoActivity door = open(intent);
        // Returns as soon as either button appears: btnBule when the user holds keys, btnAction
        // when the screen offers to apply for one.
        waitUntil("the keys", () -> door.findViewById(R.id.btnBule) != null || door.findViewById(R.id.btnAction) != null);
        return door;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The Bluetooth panel, after a scan that found the lock. */
    private void bluetoothPanelFindsTheLock(final CardDBoActivity door) throws Exception {
        click(door, R.id.btnBule);
        assertEquals(door.getString(R.string.door_scan_device_tip), text(door, R.id.tvBTitle));
        advertise(lockDevice(), -60);
        // The title changing from the scan tip to the open tip is the sign that the scan matched
        // the lock.
        waitUntil("the key of the lock found", () -> door.getString(R.string.door_blue_open_tip).equals(text(door, R.id.tvBTitle)));
    }

    private List<String> openLogs(String deviceId) {
        List<String> rows = new ArrayList<>();
        // Each log row is formatted as "keyId mode M result R", so whole rows can be compared as
        // plain strings.
        for (JsonObject log : server.openLogs(deviceId)) {
            rows.add(log.get("EmployeeKeyId").getAsString() + " mode " + log.get("OpenMode").getAsString()
                    + " result " + log.get("OpenResult").getAsString());
        }
        return rows;
    }

    // --- the job ---------------------------------------------------------------------------

    @Test
    public void shakeOpensTheDoorOfTheGrantedKeyAndLogsIt() throws Exception {
        // 王芳 holds the key of A座501 that its admin granted her
        CardDBoActivity door = doorScreen("13800000002");
        assertEquals(View.VISIBLE, door.findViewById(R.id.tvTitle).getVisibility());

        bluetoothPanelFindsTheLock(door);
        ViewPager keys = (ViewPager) door.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, door.findViewById(R.id.rlViewPager).getVisibility());
        assertEquals(1, keys.getAdapter().getCount());
        assertEquals("A座501", ((TextView) keys.findViewById(R.id.name)).getText().toString());

        // The count is taken first because the backend may already hold logs for this device; only
        // the row at index logged is new.
        final int logged = openLogs("3001").size();
        shake();
        // The shake starts another scan, which must see the lock again before the app connects;
        // this waits for that scan's callback.
        advertise(lockDevice(), -58);
        acceptConnection();
        waitForToast("开门成功");

        // the lock heard the key's command in 20-character packets, with the hash of its password
        assertEquals(1, lock.getOpenCount());
        String command = lock.getCommands().get(0);
        // The command must match [KDB;VerifyPWD;10001;<digits>;01;End], where, per the comment
        // above, the digits field carries the hash of the lock's password.
        assertTrue(command, command.matches("\\[KDB;VerifyPWD;10001;\\d+;01;End\\]"));
        for (String packet : lock.getPackets()) {
            // No packet the lock received may be longer than 20 characters.
            assertTrue(packet.length() <= 20);
        }
        waitUntil("the open logged", () -> openLogs("3001").size() == logged + 1);
        assertEquals("501-13800000002 mode 1 result 1", openLogs("3001").get(logged));
        // The app must have released AppPermissions.busy once the open finished.
        assertFalse(AppPermissions.busy);
    }

    // --- the rules -------------------------------------------------------------------------

    @Test
    public void scanKeepsOnlyKdblockDevicesOfTheKeysMacWithinTheKeysRssi() throws Exception {
        final CardDBoActivity door = doorScreen("13800000002");
        click(door, R.id.btnBule);

        // the key's mac under another name, another KDBLOCK lock, the lock itself beyond its
        // minimum signal (-95 for A座501)
        BluetoothDevice phoneNamedLikeTheLock = ShadowBluetoothDevice.newInstance(lock.getMac());
        shadowOf(phoneNamedLikeTheLock).setName("MI Band");
        BluetoothDevice otherLock = ShadowBluetoothDevice.newInstance("C8:FD:19:3A:80:01");
        shadowOf(otherLock).setName("KDBLOCK-3004");
        advertise(phoneNamedLikeTheLock, -40);
        advertise(otherLock, -40);
        advertise(lockDevice(), -99);
        // With no match, the scan ends on the no-device title and the nokey toast.
        waitUntil("the scan's end", () -> door.getString(R.string.door_no_device_tip).equals(text(door, R.id.tvBTitle)));
        assertEquals(door.getString(R.string.nokey), ShadowToast.getTextOfLatestToast());

        // at the key's minimum signal the lock is found
        click(door, R.id.btnBule);
        // At exactly -95 the lock is accepted, so the signal limit is inclusive.
        advertise(lockDevice(), -95);
        waitUntil("the lock found", () -> door.getString(R.string.door_blue_open_tip).equals(text(door, R.id.tvBTitle)));
    }

    @Test
    public void lockAnswersWrongPasswordOrNothingAndTheScreenSaysSo() throws Exception {
        CardDBoActivity door = doorScreen("13800000001");
        // the lock of A座501 was given a new password after 李明's keys were issued
        lock = lockOfRoom("501", "111111");
        final int logged = openLogs("3001").size();
        bluetoothPanelFindsTheLock(door);
        shake();
        advertise(lockDevice(), -50);
        acceptConnection();
        waitForToast("密码错误");
        // The lock answered exactly once, with code 401.
        assertEquals("[401]", lock.getAnswers().toString());

        // a lock that takes the command but never answers: the open fails
        lock = lockOfRoom("501", null);
        lock.setSilent(true);
        connection = null;
        shake();
        advertise(lockDevice(), -50);
        acceptConnection();
        waitForToast("开门失败");
        assertEquals(1, lock.getCommands().size());
        // The lock received the command but did not open.
        assertEquals(0, lock.getOpenCount());

        waitUntil("both logged", () -> openLogs("3001").size() == logged + 2);
        // Both attempts are logged with mode 1: result 4 after the wrong password and result 5
        // after the silent lock.
        assertEquals("[501-13800000001 mode 1 result 4, 501-13800000001 mode 1 result 5]",
                openLogs("3001").subList(logged, logged + 2).toString());
        assertFalse(AppPermissions.busy);
    }

    @Test
    public void withoutTheKeyServiceTheCachedKeysOpenEvenWhenOld() throws Exception {
        // 王芳's keys, cached two days ago by an earlier session
        String keys;
        // Fetches the keys JSON straight from the backend; a Scanner with the \A delimiter returns
        // the whole stream as one token.
        try (InputStream in = new URL(server.getBase() + "/card/KeyService/GetEmployeeKeys/station-card-key/13800000002").openStream()) {
            keys = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        PreferencesUtil.saveCardDoBoKeysCache(app, keys);
        // The cache time is set 2 × 24 × 3600 × 1000 = 172,800,000 ms in the past, which the app
        // already treats as expired.
        PreferencesUtil.saveCardDoBoKeysCacheTime(app, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(PreferencesUtil.isDoBoKeysCacheTimeinvalid(app));
        // the saved key-service address no longer answers (nothing listens on port 9)
        PreferencesUtil.saveCardDoBoHost(app, "http://127.0.0.1:9/card");
        // NO_WRAP keeps the Base64 app key free of a trailing newline.
        PreferencesUtil.saveCardDoBoAppKey(app, Base64.encodeToString("station-card-key".getBytes("UTF-8"), Base64.NO_WRAP));
        // Reloads the key-service URLs from the preferences just saved.
        Urls.initCardDBoUrl(app);

        // Opens the door screen directly, with no login and no main screen.
        final CardDBoActivity door = open(CardDBoActivity.class);
        waitUntil("the keys", () -> door.findViewById(R.id.btnBule) != null);
        bluetoothPanelFindsTheLock(door);
        shake();
        advertise(lockDevice(), -60);
        acceptConnection();
        waitForToast("开门成功");
        assertEquals(1, lock.getOpenCount());
    }

    @Test
    public void aUserWithoutKeysIsOfferedToApplyForOne() throws Exception {
        // 赵磊 holds no key
        CardDBoActivity door = doorScreen("13800000004");
        // A user without keys gets no Bluetooth button.
        assertEquals(null, door.findViewById(R.id.btnBule));
        click(door, R.id.btnAction);
        assertEquals(ApplyKeyActivity.class.getName(), next(door).getComponent().getClassName());
        // Lets the screen process its finish after it launches the apply screen.
        idle(100);
        assertTrue(door.isFinishing());
    }
}
