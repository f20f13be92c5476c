package com.seldator.station;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does, for the job tests: screens started from intents, typing, waiting for replies. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Lets the main looper (and its clock) run for about ms, while network replies arrive from other threads. */
    public static void idle(long ms) throws InterruptedException {
        // Each step advances the looper by 100 ms and then sleeps 20 ms of real time; the step
        // count rounds up, so ms = 250 gives 3 steps and 300 ms of looper time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits (at most 10 s) until the condition holds, running the main looper meanwhile. */
    public static void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each advancing the looper by 100 ms and sleeping 50 ms, which makes 20
        // s of looper time and at least 10 s of real time. The condition is checked after each
        // advance.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next screen the activity starts (waits at most 10 s); fails when none. */
    public static Intent next(Activity from) throws InterruptedException {
        Intent next = StartTest.nextStarted(from);
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next);
        return next;
    }

    /** Opens the screen the intent names, as Android would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds the activity class from the intent's component name, so the intent must name a
        // component explicitly.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T screen = (T) Robolectric.buildActivity(cls, intent).setup().get();
        // Gives the new screen 300 ms so that requests started in its setup can be answered.
        idle(300);
        return screen;
    }

    /** Opens a screen with an intent of its own class. */
    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        // performClick returns true only when a click listener handled the click, so the assertion
        // fails on a view that has none.
        assertTrue(screen.findViewById(id).performClick());
    }

    /** Logs in on the login screen, as a user does; returns the main screen's intent. Starts the backend stand-in. */
    public static Intent login(String phone, String password) throws Exception {
        TestServer.start();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPswd, password);
        click(login, R.id.btnLogin);
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }
}
