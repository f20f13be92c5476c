/*
 * Checks where SplashActivity leads, using the application class that the manifest declares. With
 * no saved token the splash is expected to open the login screen. With a token saved in Config it
 * is expected to open the main screen, and that screen is built to check its three tab labels.
 * nextStarted is shared with AppDriver and AppLauncher.
 */
package com.seldator.station;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.activity.SplashActivity;
import com.seldator.station.view.MyTabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: SplashActivity, created with GApp from the manifest, goes on to login or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Idles the main looper (and its clock) until the activity starts another one; network replies come from other threads. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        // Up to 200 rounds of 100 ms of looper time with 50 ms real sleeps, which makes 20 s of
        // looper time before it gives up and returns null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent it returns, so each started intent is seen
            // only once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Intent startFromSplash() throws InterruptedException {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // No application is configured on this class, so this checks that Robolectric created the
        // GApp named in the manifest.
        assertEquals(GApp.class, app.getClass());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertNotNull("splash went nowhere", next);
        return next;
    }

    @Test
    public void withoutTokenGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void withSavedTokenGoesToMainWithThreeTabs() throws Exception {
        // The token is saved before the splash starts, because the splash decides where to go when
        // it is created.
        Config conf = Config.getInstance(RuntimeEnvironment.getApplication());
        conf.setToken("saved-token");
        conf.saveConfig();
        Intent next = startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyTabWidget tabs = (MyTabWidget) main.findViewById(R.id.tab_widget);
        assertEquals(3, tabs.getChildCount());
        String[] labels = main.getResources().getStringArray(R.array.bottom_bar_labels);
        for (int i = 0; i < 3; i++) {
            TextView label = (TextView) tabs.getChildAt(i).findViewById(R.id.item_name);
            // Each tab's label must match the string array entry at the same index, so the order
            // of the tabs is checked as well.
            assertEquals(labels[i], label.getText().toString());
        }
    }
}
