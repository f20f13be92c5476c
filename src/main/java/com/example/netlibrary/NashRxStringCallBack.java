/*
 * Base class for HttpLoader answers. By default each method only writes to the log, so subclasses
 * override the ones they need.
 */
package com.example.netlibrary;

import android.util.Log;

import com.tamic.novate.Throwable;

/**
 * Answer of one HttpLoader request, delivered on the main thread. tag is the request url.
 * Exactly one of the three methods is called per request.
 */
public abstract class NashRxStringCallBack {

    private static final String TAG = "NashRxStringCallBack";

    /**
     * The server answered with a 2xx status; response is the body as text.
     */
    public void onNext(Object tag, String response) {
        Log.d(TAG, tag + " -> " + response);
    }

    /**
     * The request failed: no connection, a timeout, an unreadable body or a non-2xx status.
     */
    public void onError(Object tag, Throwable e) {
        // For a non-2xx answer, getMessage carries the "HTTP" text with the status code and reason
        // built by HttpLoader.
        Log.e(TAG, tag + " failed: " + e.getMessage());
    }

    /**
     * The request was cancelled before it finished.
     */
    public void onCancel(Object tag, Throwable e) {
        Log.w(TAG, tag + " cancelled");
    }
}
