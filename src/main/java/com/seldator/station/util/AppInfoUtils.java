/*
 * Gathers app and device details. Version code and name come from the PackageManager entry for
 * this package, and the device id is a UUID derived from a per-device seed. getH5DeviceInfoJson
 * packs these with the OS release and model into a code/data JSON envelope.
 */
package com.seldator.station.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 应用与设备信息
 */
public class AppInfoUtils {

    /**
     * -1 when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An absent versionName becomes "", so the versionName field in the H5 info is never
            // null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A stable id for this handset: a UUID derived from ANDROID_ID, or from the build fingerprint
     * and model when the system gives no ANDROID_ID. The same device always gets the same value.
     */
    public static String getCurrentDeviceId(Context context) {
        String seed = null;
        try {
            seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lookup that threw or returned nothing falls back to build constants, which are the
        // same on every handset of one build.
        if (TextUtils.isEmpty(seed)) {
            seed = Build.FINGERPRINT + Build.MODEL + Build.MANUFACTURER + Build.BOARD;
        }
        try {
            // nameUUIDFromBytes gives a type 3 (MD5-based) UUID that is always the same for the
            // same seed; removing the dashes leaves 32 hex digits.
            return UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString().replace("-", "");
        } catch (Exception e) {
            // Reached only if UTF-8 encoding fails; Md5Util also yields 32 lowercase hex digits,
            // so the id keeps its format.
            return Md5Util.getMD5(seed);
        }
    }

    /**
     * Answer for the H5 bridge (type 101): {"code":0,"data":"<device info JSON>"}, the same
     * envelope JumpPageUtils gives other types.
     */
    public static Object getH5DeviceInfoJson(Context context) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("deviceId", HeaderUtils.getCurrrentId(context));
        info.put("platform", "android");
        info.put("os", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("versionCode", getAppVersionCode(context));
        info.put("versionName", getAppVersionName(context));
        try {
            JSONObject object = new JSONObject();
            object.put("code", 0);
            // data holds the map already serialized by fastjson, so the page receives a string it
            // must parse again, not a nested object; LinkedHashMap keeps the keys in insertion
            // order.
            object.put("data", JSON.toJSONString(info));
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
