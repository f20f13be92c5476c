/*
 * Wraps android.util.Log so that every message goes out under one fixed tag, formatted as
 * "function-->msg" from the caller-supplied function name. Each call is gated on LOGGER, a
 * compile-time constant that is true, so every message is emitted.
 */
package com.seldator.station.util;

import android.util.Log;

public class LogUtils {
    /**
     * Master switch; setting it to false silences every method in this class.
     */
    private static final boolean LOGGER = true;
    private static final String TAG = "LogUtils";

    public static void v(String function, String msg) {
        if (LOGGER)
            Log.v(TAG, function + "-->" + msg);
    }

    public static void d(String function, String msg) {
        if (LOGGER)
            Log.d(TAG, function + "-->" + msg);
    }

    public static void i(String function, String msg) {
        if (LOGGER)
            Log.i(TAG, function + "-->" + msg);
    }

    public static void w(String function, String msg) {
        if (LOGGER)
            Log.w(TAG, function + "-->" + msg);
    }

    public static void e(String function, String msg) {
        if (LOGGER)
            Log.e(TAG, function + "-->" + msg);
    }

    public static void e(String function, String msg, Throwable tr) {
        if (LOGGER)
            Log.e(TAG, function + "-->" + msg, tr);
    }


}
