/*
 * Runs the launch flow. SplashActivity fetches the version published on the BackendServer that
 * TestServer starts, then shows a version dialog whose left button depends on whether the
 * installed app may keep running. One test accepts the upgrade, runs DownAPKService by hand with
 * the intent the splash started, and checks the downloaded APK, the install intent and the content
 * uri it hands out. The other test takes the close button on a version the app is too old for and
 * checks that the app finishes.
 */
package com.seldator.station.account;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.SplashActivity;
import com.seldator.station.backend.BackendServer;
import com.seldator.station.upgrade.DownAPKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and version check: SplashActivity asks the stand-in for the latest version (its version record). */
@RunWith(RobolectricTestRunner.class)
public class LaunchVersionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from its launcher, the user accepting the permission prompts; waits for the version dialog. */
    private SplashActivity launchUntilDialog() throws Exception {
        // Granted up front, so the splash's permission checks pass without any answer from the
        // user.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitUntil("the version dialog", () -> ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionUpgradeDownloadsTheApkAndGoesOn() throws Exception {
        BackendServer server = TestServer.start();
        byte[] apk = new byte[50 * 1024];
        // Casting i * 31 to a byte gives an uneven repeating pattern, so a short or shifted
        // download fails assertArrayEquals.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        // With 2 and 1 the installed app counts as outdated but not too old, so the dialog offers
        // keep_tip on the left; the other test's 3 and 2 make it too old.
        server.publishVersion("2.0", 2, 1, apk);

        SplashActivity splash = launchUntilDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", dialogText(dialog, R.id.title));
        assertEquals(app.getString(R.string.keep_tip), dialogText(dialog, R.id.btn_left));
        assertTrue(dialog.findViewById(R.id.btn_right).performClick());

        Intent download = shadowOf(splash).getNextStartedService();
        // The splash may start the location service before the download, so one earlier started
        // service is skipped; a third one would fail the class check below.
        if (!DownAPKService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(splash).getNextStartedService(); // the first was the location service
        }
        assertEquals(DownAPKService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.getBase() + "/files/station-2.apk", download.getStringExtra("apk_url"));
        // not too old: the app goes on to login (no saved token)
        assertEquals(LoginActivity.class.getName(), AppDriver.next(splash).getComponent().getClassName());

        // Android runs the service; the phone has an sdcard, and the APK there is signed as the app is
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File target = new File(Environment.getExternalStorageDirectory(), "seldator/download/seldator_svs.apk");
        Signature sign = new Signature(new byte[]{1, 2, 3, 4});
        PackageManager pm = app.getPackageManager();
        // The app's own package reports the same signature bytes as the archive set up next, so
        // the downloaded file counts as signed like the app.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{sign};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionCode = 2;
        archive.signatures = new Signature[]{sign};
        // Parsing the file at the target path then yields this package name, versionCode 2 and
        // that signature.
        shadowOf(pm).setPackageArchiveInfo(target.getAbsolutePath(), archive);

        // Robolectric only records started services, so the service is built from the captured
        // intent and given one start command with startId 1.
        DownAPKService service = Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1).get();
        final Intent[] install = new Intent[1];
        // A one-element array holds the started activity because a lambda may capture only
        // effectively final locals.
        AppDriver.waitUntil("the installer", () -> (install[0] = shadowOf(service).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // the installer may not be handed a file uri: it reads the APK through the app's provider
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The install uri resolves through the app's provider, and its name and size columns must
        // describe the downloaded file: seldator_svs.apk, 51200 bytes.
        Cursor file = app.getContentResolver().query(install[0].getData(), null, null, null, null);
        assertTrue(file.moveToFirst());
        assertEquals("seldator_svs.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        file.close();
    }

    @Test
    public void tooOldVersionQuitsTheApp() throws Exception {
        TestServer.start().publishVersion("3.0", 3, 2, new byte[]{1, 2, 3});

        SplashActivity splash = launchUntilDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.close_tip), dialogText(dialog, R.id.btn_left));
        assertTrue(dialog.findViewById(R.id.btn_left).performClick());

        // Idling 2.5 s lets any delayed close run before the finishing check.
        AppDriver.idle(2500);
        assertTrue(splash.isFinishing());
        assertNull("a too-old app opens no screen", shadowOf(splash).getNextStartedActivity());
    }
}
