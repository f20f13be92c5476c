/*
 * Test helpers that drive the app's meeting screens under Robolectric. A test first calls
 * loginInShanghai, which signs in and runs the location service at a fixed position. Then it opens
 * the booking screen and calls pickDay before stretch or move, because both drag views of the time
 * picker that pickDay waits for. The text and holds helpers read what the screens show, and
 * rowWith waits for a row to appear. Nothing here keeps state between calls apart from the fixed
 * coordinates.
 */
package com.seldator.station.meeting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.activity.BookConferenceActivity;
import com.seldator.station.service.LocService;
import com.seldator.station.view.SelectTimeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the meeting tests do again and again: sign in where the phone stands, read and touch the screens. */
final class MeetingFlow {

    /** The phone's position: near the 漕河泾 project in Shanghai. */
    static final double LAT = 31.1700;
    static final double LON = 121.4000;

    /**
     * Only static helpers; no instances.
     */
    private MeetingFlow() {
    }

    /** Logs in on the login screen and lets the app locate the phone (LocService, as the splash screen starts it). */
    static void loginInShanghai(String phone) throws Exception {
        AppDriver.login(phone, "abc123");
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the test location are set before LocService is created, so the
        // service can read a position on its first start command.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setTestLocation(LAT, LON, "上海市", "上海市", "徐汇区", "宜山路", "上海市徐汇区宜山路");
        Robolectric.buildService(LocService.class, new Intent(app, LocService.class)).create().startCommand(0, 1);
        AppDriver.idle(300);
    }

    /** Clicks a view of the screen and lets the main looper run (the bound click listeners take one click per loop). */
    static void tap(Activity a, int id) throws Exception {
        AppDriver.click(a, id);
        AppDriver.idle(200);
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen lacks it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The shown child of a list or grid (or any group) that holds a text view with this text; null if none. */
    static View childWith(ViewGroup list, String text) {
        // Only direct children are checked, and a list adapter view holds just the rows it has
        // laid out, so rows scrolled away are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (holds(child, text)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree. The text must match exactly, not as a substring.
     */
    static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (holds(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the list shows a row with the text, and returns that row. */
    static View rowWith(final ViewGroup list, final String text) throws Exception {
        waitUntil("a row with " + text, () -> {
            // The layout is requested on every check so that rows for newly arrived adapter data
            // get laid out before childWith looks for them.
            list.requestLayout();
            return childWith(list, text) != null;
        });
        return childWith(list, text);
    }

    /** On the booking screen: taps the day at this index (0 today, 1 tomorrow) and waits for its time picker. */
    static void pickDay(final BookConferenceActivity book, int index) throws Exception {
        final RecyclerView days = (RecyclerView) book.findViewById(R.id.rvTop);
        // Seven bookable days must be listed, and the tapped index must already have a laid-out
        // child.
        waitUntil("the booking days", () -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7
                && days.getChildCount() > index);
        // let the first day's picker settle (it is placed 200 ms after its slots arrive)
        AppDriver.idle(600);
        View day = days.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.llBookBg);
        assertNotNull(day);
        // Calendar.add rolls over month and year ends. The month is zero-based, hence the plus
        // one, and it is formatted as two-digit month/day, the form tvSelectTime is expected to
        // show between spaces.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, index);
        final String mmdd = String.format("%02d/%02d", c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
        assertTrue(day.performClick());
        waitUntil("the slots and price of the day", () -> book.findViewById(R.id.timeview).getVisibility() == View.VISIBLE
                && text(book, R.id.tvSelectTime).contains(" " + mmdd + " ") && text(book, R.id.tvSelectAmount).length() > 0);
        // the day's own slots and price may still be on their way: wait until the picked span stays put
        String shown = "";
        // Needs three 400 ms idles in a row with unchanged time and price. The first read never
        // equals the empty start, so this takes at least four idles, about 1.6 s.
        for (int same = 0; same < 3; ) {
            AppDriver.idle(400);
            String now = text(book, R.id.tvSelectTime) + text(book, R.id.tvSelectAmount);
            same = now.equals(shown) ? same + 1 : 0;
            shown = now;
        }
    }

    /** Drags the picker's lower handle down by this many half-hour slots, as a finger does. */
    static void stretch(BookConferenceActivity book, int slots) throws Exception {
        SelectTimeView picker = (SelectTimeView) book.findViewById(R.id.timeview);
        View handle = picker.findViewById(R.id.ivDown);
        // One half-hour slot is 18 dip, turned into pixels for this screen; a negative slot count
        // drags upward.
        int slot = com.seldator.station.util.DisplayUtil.dipToPixel(18);
        drag(handle, slots * slot);
    }

    /** Drags the picked span (its body) by dy pixels, as a finger does. */
    static void move(BookConferenceActivity book, int slots) throws Exception {
        SelectTimeView picker = (SelectTimeView) book.findViewById(R.id.timeview);
        View body = picker.findViewById(R.id.rlBgLayout);
        int slot = com.seldator.station.util.DisplayUtil.dipToPixel(18);
        drag(body, slots * slot);
    }

    private static void drag(View v, int dy) throws Exception {
        // All events share one down time, as one gesture needs. Coordinates are relative to the
        // view, since they are dispatched straight to it.
        long t = SystemClock.uptimeMillis();
        float x = 10;
        float y = 100;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves in equal steps: for dy 36 the finger goes to y 109, 118, 127 and 136, then
        // lifts at 136 after 60 ms.
        int steps = 4;
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / (float) steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
