/*
 * Reads and writes typed values in one private preferences file named share_data, shared by every
 * caller and keyed only by the key passed in.
 */
package com.seldator.station.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 业务数据的 SharedPreferences（城市、定位、筛选、参会人等）
 */
public class SharePerferencesUtil {

    private static final String SHARE_DATA = "share_data";

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(SHARE_DATA, Context.MODE_PRIVATE);
    }

    /**
     * Saving null removes the key, so later reads return their default.
     */
    public static void saveStringData(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // success flag is ignored.
        getShare(context).edit().putString(key, value).commit();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getShare(context).getString(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getShare(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException instead
        // of returning the default.
        return getShare(context).getBoolean(key, defValue);
    }
}
