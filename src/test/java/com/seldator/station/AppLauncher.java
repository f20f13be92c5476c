package com.seldator.station;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldator.station.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in, then SplashActivity as Android starts it, followed to the first
 * screen it opens; prints which screen that is and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + TestServer.start().getBase());
        // the user allows the location permission that the splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs the activity through create, start and resume, as a launch does.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + screen.getClass().getSimpleName());
        Intent next = StartTest.nextStarted(screen);
        if (next == null) {
            System.out.println("the app stayed on " + screen.getClass().getSimpleName());
        } else {
            // Opens the next screen from the intent's component name, the same way AppDriver.open
            // does.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            // Twenty rounds of 100 ms of looper time and 50 ms of sleep let the screen's first
            // requests come back before its views are printed.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            System.out.println("reached " + cls.getSimpleName() + ", showing:");
        }
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth first. Returning early on a view that is not visible also skips
     * its children, so nothing inside a hidden container is printed.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text takes precedence; a hint is printed, in brackets, only when the field is empty.
            if (text.length() > 0) {
                System.out.println(indent + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + "[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }
}
