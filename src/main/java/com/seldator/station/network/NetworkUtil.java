/*
 * Returns the type name of the active network connection, or null when there is no connectivity
 * service or no network is both active and connected.
 */
package com.seldator.station.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * Name of the connected network type, such as "WIFI" or "MOBILE"; null when nothing is
     * connected.
     */
    public static String getNetTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result from getActiveNetworkInfo means there is no default network; a network
        // that is active but still connecting also gives null.
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getTypeName();
    }
}
