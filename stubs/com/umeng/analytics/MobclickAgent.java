/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served): page and event
 * tracking. Nothing is sent anywhere; each call is only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * Unlike the Umeng SDK, which records session and page time here, this only logs.
     */
    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** A counted event with its attributes and a value (an amount, for example). */
    public static void onEventValue(Context context, String eventId, Map<String, String> map,
            int du) {
        Log.d(TAG, "event " + eventId + " " + map + " value " + du);
    }
}
