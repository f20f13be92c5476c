/*
 * Builds the header map and the public parameter map that go with network requests. getHeaders
 * packs device details into a JSON "device" header and adds the stored token, device id, a random
 * nonce, a Unix-second timestamp, version fields, device name and OS. getPublicParameters builds a
 * parallel map whose app_id depends on whether the URL starts with the business base URL, and it
 * takes its device_id from getCurrrentId, which stores the id in preferences the first time it is
 * asked for. Each call produces a fresh nonce and timestamp.
 */
package com.seldator.station.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.seldator.station.Config;
import com.seldator.station.Const;
import com.seldator.station.network.Env;
import com.seldator.station.network.Urls;

import java.util.HashMap;

import org.json.JSONObject;

public class HeaderUtils {

    public static HashMap<String, String> getHeaders(Context activity) {
        HashMap<String, String> headersJava = new HashMap<>();
        // If building the JSON throws, only the "device" header is missing; the remaining headers
        // are still added.
        try {
            JSONObject json = new JSONObject();
            json.put("uid", Env.getDeviceID(activity));
            json.put("version", Env.versionCode);
            json.put("platform", 1);
            json.put("screen", Env.density + "," + Env.screenWidth + "," + Env.screenHeight);
            json.put("device", Env.deviceName);
            headersJava.put("device", json.toString());
        } catch (Exception e) {
        }
        String toke = Config.getInstance(activity).getToken();
        headersJava.put("x-n-token", toke);
        headersJava.put("x-n-source", "android");
        String deviceId = Env.getDeviceID(activity);
        headersJava.put("x-n-device-id", deviceId);
        // nextInt(8) + 6 gives a nonce length from 6 to 13 characters.
        String once = getRndStr(Const.rnd.nextInt(8) + 6);
        headersJava.put("x-n-nonce", once);
        headersJava.put("x-n-sign-sype", "MD5");
        String nversion = "" + Env.getAppVersionCode(activity);
        headersJava.put("x-n-version", nversion);
        // Integer division turns milliseconds into whole seconds, for example 12345 ms becomes
        // "12".
        String time = "" + System.currentTimeMillis() / 1000;
        headersJava.put("x-n-timestamp", time);
        String devname = Env.getDeviceName();
        headersJava.put("x-n-device", devname);
        String devos = Env.getOSVersion();
        headersJava.put("x-n-os", devos);
        String name = getVersionName(activity);
        headersJava.put("x-n-version-name", name);
        headersJava.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headersJava;
    }

    public static HashMap<String, String> getPublicParameters(Context context, String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url.startsWith(Urls.getBUSINESS())) {
            params.put("app_id", "<BUSINESS_APP_ID>");
        } else {
            params.put("app_id", "<APP_ID>");
        }
        params.put("nonce", getRndStr(Const.rnd.nextInt(8) + 6));
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        params.put("version_code", "" + Env.getAppVersionCode(context));
        params.put("device_id", getCurrrentId(context));
        Config conf = Config.getInstance(context);
        // While the token has not expired it is sent as accessToken; otherwise accessToken carries
        // the current time in milliseconds, and the token field carries the stored token in both
        // cases.
        if (!conf.tokenExpire()) {
            params.put("accessToken", conf.getToken());
        } else {
            params.put("accessToken", "" + System.currentTimeMillis());
        }
        params.put("token", conf.getToken());
        return params;
    }

    /**
     * The first call generates an id and stores it under "device_id", so later calls return the
     * same value from preferences.
     */
    public static String getCurrrentId(Context context) {
        String value = PreferencesUtil.getKeyValue(context, "device_id");
        if (TextUtils.isEmpty(value)) {
            value = AppInfoUtils.getCurrentDeviceId(context);
            PreferencesUtil.setKeyValue(context, "device_id", value);
        }
        return value;
    }

    /**
     * Each character is drawn on its own from the 36 digits and lowercase letters, so a character
     * can repeat.
     */
    private static String getRndStr(int length) {
        String alpha = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            char ch = alpha.charAt(Const.rnd.nextInt(alpha.length()));
            sb.append(ch);
        }
        return sb.toString();
    }

    public static String getVersionName(Context context) {
        // Stays "1.0.0" when the package lookup throws.
        String versionName = "1.0.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
