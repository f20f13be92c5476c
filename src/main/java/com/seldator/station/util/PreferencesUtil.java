/*
 * Wraps Android SharedPreferences with static get and set pairs, each opening a named preferences
 * file in private mode (0) and reading or writing one key. Values are spread over several files:
 * miandb for login and display flags, a file named after GUIDE_FLAG, the carddobo cache, and a UI
 * cache whose entries can be tied to the app version. Small files of their own hold the version,
 * the login phone and the about tip. Every setter calls commit, which writes synchronously before
 * returning. When a key is absent, getters fall back to an empty string, false, true or 0,
 * depending on the method. No instance state is kept, so any Context can be passed.
 */
package com.seldator.station.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 系统的shareference
 */
public class PreferencesUtil {
    /**
     * Name of the main preferences file that holds the password flag, user photo, watermark,
     * offline and latest-time entries.
     */
    private static final String MAIN_SHARE = "miandb";

    /**
     * Used as a file name, not a key; the phone itself is stored under "prephone" inside that
     * file.
     */
    private static final String PRE_LOGIN_PHONE = "longphone";//登录界面的手机号码、、非登录信息；

    private static final String USER_PHOTO = "user_photo_url";

    // ---是否保存密码标志
    private static final String PSWD_SAVE_FLAG = "pawd_save_flag";

    //----水印-----
    private static final String PSWD_SAVE_HEAD = "pawd_save_head";

    private static final String OFF_LINE_SAVE_READ = "off_line_read";

    private static final String LATEST_TIME = "latest_time";

    private static final String VERSION_UPDATE = "versionupdate";

    private static final String UI_DATA_CACHE = "uidatacache";

    //----第一次引到页etc.-----
    private static final String GUIDE_FLAG = "isFirstIn";

    //----carddobo缓存----
    private static final String CARDDOBO_CACHE = "carddobocache";

    private static final String CARDDOBO_CONFIG_HOST = "carddobconfighost";

    private static final String CARDDOBO_CONFIG_APPKEY = "carddobconfigappkey";

    private static final String CARDDOBO_KEY_CACHE = "carddobokeycache";

    private static final String CARDDOBO_KEY_CACHE_TIME = "carddobokeycachetime";

    private static final String CARDDOBO_KEY_ID_CACHE = "carddobokeyidcache";

    private static final String CARDDOBO_USER_AGREE = "carddobouseragree";

    private static final String CHART_ICON = "charicon";

    private static final String CHART_NAME = "charname";

    private static final String CHART_USER = "charuser";

    private static final String ABOUT_CONTENT_TIP = "abouttip";

    /**
     * 60 × 60 × 24 × 1000 = 86,400,000 ms. The int product stays well below Integer.MAX_VALUE
     * before it widens to long.
     */
    public final static long ONE_DAY_TIME = 60 * 60 * 24 * 1000;//一天的毫秒数

    public static Boolean getSavePswd(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        // Defaults to true, so saving the password stays on until false is stored through
        // setSavePswd.
        return mshared.getBoolean(PSWD_SAVE_FLAG, true);
    }

    public static void setSavePswd(Context cxt, Boolean flag) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putBoolean(PSWD_SAVE_FLAG, flag);
        editor.commit();
    }

    //---- 用户头像 ----
    public static String getSaveUserPhoto(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        return mshared.getString(USER_PHOTO, "");
    }

    public static void setSaveUserPhoto(Context cxt, String photoUrl) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(USER_PHOTO, photoUrl);
        editor.commit();
    }

    //---- 水印 ----
    public static Boolean getSaveHead(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        // Also defaults to true when nothing has been stored.
        return mshared.getBoolean(PSWD_SAVE_HEAD, true);
    }

    public static void setSaveHead(Context cxt, Boolean flag) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putBoolean(PSWD_SAVE_HEAD, flag);
        editor.commit();
    }

    //----- 离线模式 ------
    public static String getSaveOffLineRead(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        return mshared.getString(OFF_LINE_SAVE_READ, "");
    }

    public static void setSaveOffLineRead(Context cxt, String flag) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(OFF_LINE_SAVE_READ, flag);
        editor.commit();
    }

    //----- 最新更新时间 ------
    public static String getLatesTime(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        return mshared.getString(LATEST_TIME, "");
    }

    public static void setLatesTime(Context cxt, String latestTime) {
        SharedPreferences mshared = cxt.getSharedPreferences(MAIN_SHARE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(LATEST_TIME, latestTime);
        editor.commit();
    }

    //----将第一次安装app的版本号保存到本地 ----
    public static String getVersionFlag(Context cxt) {
        // GUIDE_FLAG names both the file and the key, so this value lives apart from miandb; an
        // empty string means nothing has been stored yet.
        SharedPreferences mshared = cxt.getSharedPreferences(GUIDE_FLAG, 0);
        return mshared.getString(GUIDE_FLAG, "");
    }

    public static void setVersionFlag(Context cxt, String version) {
        SharedPreferences mshared = cxt.getSharedPreferences(GUIDE_FLAG, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(GUIDE_FLAG, version);
        editor.commit();
    }

    /**
     * 保存、获取整个carddobokey
     *
     * @param cxt
     */
    public static String getCardDoBoKeysCache(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        return mshared.getString(CARDDOBO_KEY_CACHE, "");
    }

    public static void saveCardDoBoKeysCache(Context cxt, String keysCache) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(CARDDOBO_KEY_CACHE, keysCache);
        editor.commit();
    }

    public static long getCardDoBoKeysCacheTime(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        // Returns 0 when no time was ever saved, which isDoBoKeysCacheTimeinvalid then treats as
        // expired.
        return mshared.getLong(CARDDOBO_KEY_CACHE_TIME, 0l);
    }

    public static void saveCardDoBoKeysCacheTime(Context cxt, long time) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putLong(CARDDOBO_KEY_CACHE_TIME, time);
        editor.commit();
    }

    /**
     * Returns true (invalid) when the stored time is at least one day old or not in the past.
     * Example: saved at 1,000,000 and now 87,400,000 gives a dlt equal to ONE_DAY_TIME, so the
     * cache is invalid; one millisecond earlier it is still valid. A never-saved time of 0 yields
     * a huge dlt, and a stored time equal to or later than now yields dlt <= 0, so both count as
     * invalid.
     */
    public static boolean isDoBoKeysCacheTimeinvalid(Context cxt) {
        long lastTime = getCardDoBoKeysCacheTime(cxt);
        long nowTime = System.currentTimeMillis();
        long dlt = nowTime - lastTime;
        if (dlt <= 0 || dlt >= ONE_DAY_TIME)
            return true;
        return false;
    }

    public static String getCardDoBoKeysIdCache(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        return mshared.getString(CARDDOBO_KEY_ID_CACHE, "");
    }

    public static void saveCardDoBoKeysIdCache(Context cxt, String keyIdCache) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(CARDDOBO_KEY_ID_CACHE, keyIdCache);
        editor.commit();
    }

    public static boolean getCarddoboUserAgreeCache(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        // The user agreement defaults to false until saveCardDoBoUserAgreeCache stores true.
        return mshared.getBoolean(CARDDOBO_USER_AGREE, false);
    }

    public static void saveCardDoBoUserAgreeCache(Context cxt, boolean agree) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putBoolean(CARDDOBO_USER_AGREE, agree);
        editor.commit();
    }

    public static String getCarddoboHost(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        return mshared.getString(CARDDOBO_CONFIG_HOST, "");
    }

    public static void saveCardDoBoHost(Context cxt, String host) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(CARDDOBO_CONFIG_HOST, host);
        editor.commit();
    }

    public static String getCarddoboAppKey(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        // A non-empty stored value is Base64-decoded with flags 2 (Base64.NO_WRAP) and read as
        // UTF-8, while an empty one is returned as it is. Text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException, which this method does not catch.
        String appKey = mshared.getString(CARDDOBO_CONFIG_APPKEY, "");
        if (!TextUtils.isEmpty(appKey)) {
            try {
                appKey = new String(Base64.decode(appKey, 2), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return appKey;
    }

    /**
     * Stores appKey unchanged while getCarddoboAppKey decodes it, so callers pass the Base64 form
     * here.
     */
    public static void saveCardDoBoAppKey(Context cxt, String appKey) {
        SharedPreferences mshared = cxt.getSharedPreferences(CARDDOBO_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(CARDDOBO_CONFIG_APPKEY, appKey);
        editor.commit();
    }

    /**
     * Each UI cache entry has a companion int under key + "vcode" that holds the app version code
     * from when the entry was written. If that code differs from the current version, the entry is
     * overwritten with "" plus the current code before reading, so the call returns "". Example:
     * "home" written at version 5 and read at version 6 finds "homevcode" = 5, so setUICache
     * clears "home" and stores 6, and "" comes back. Later reads at version 6 return whatever has
     * been stored since.
     */
    public static String getUICache(Context cxt, String key) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        int code = mshared.getInt(key + "vcode", 0);
        if (AppInfoUtils.getAppVersionCode(cxt) != code)
            setUICache(cxt, key, "");
        return mshared.getString(key, "");
    }

    /**
     * Stores the value and the current version code in one commit, which is what lets getUICache
     * detect entries left over from another version.
     */
    public static void setUICache(Context cxt, String key, String value) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(key, value);
        editor.putInt(key + "vcode", AppInfoUtils.getAppVersionCode(cxt));
        editor.commit();
    }

    /**
     * Writes to the UI cache file without a version stamp. A key set here is cleared on its first
     * read through getUICache, because its vcode reads as 0.
     */
    public static void setKeyValue(Context cxt, String key, String value) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A plain read with no version check; a missing key gives "".
     */
    public static String getKeyValue(Context cxt, String key) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        return mshared.getString(key, "");
    }

    public static String getPostTitleCache(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        // Post title and subtitle use fixed keys in the UI cache file and carry no version stamp.
        return mshared.getString("posttitle", "");
    }

    public static void setPostTitleCache(Context cxt, String title) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString("posttitle", title);
        editor.commit();
    }

    public static String getPostSubTitleCache(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        return mshared.getString("postsubtitle", "");
    }

    public static void setPostSubTitleCache(Context cxt, String subtitle) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString("postsubtitle", subtitle);
        editor.commit();
    }

    public static boolean getBooleanFlagCache(Context cxt, String key) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        // Shares the UI cache file with string entries, so a key used here must not also hold a
        // string value, or getBoolean throws ClassCastException.
        return mshared.getBoolean(key, false);
    }

    public static void setBooleanFlagCache(Context cxt, String key, boolean arg) {
        SharedPreferences mshared = cxt.getSharedPreferences(UI_DATA_CACHE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putBoolean(key, arg);
        editor.commit();
    }

    public static void setVersionUpdate(Context cxt, String version) {
        // Version, login phone and about tip each get a preferences file of their own, with one
        // fixed key inside it.
        SharedPreferences mshared = cxt.getSharedPreferences(VERSION_UPDATE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString("version", version);
        editor.commit();
    }

    public static String getVersionUpdate(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(VERSION_UPDATE, 0);
        return mshared.getString("version", "");
    }

    public static void setPreLoginPhone(Context cxt, String phone) {
        SharedPreferences mshared = cxt.getSharedPreferences(PRE_LOGIN_PHONE, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString("prephone", phone);
        editor.commit();
    }

    public static String getPreLoginPhone(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(PRE_LOGIN_PHONE, 0);
        return mshared.getString("prephone", "");
    }

    public static void setAboutContentTip(Context cxt, String tip) {
        SharedPreferences mshared = cxt.getSharedPreferences(ABOUT_CONTENT_TIP, 0);
        SharedPreferences.Editor editor = mshared.edit();
        editor.putString("about_tip", tip);
        editor.commit();
    }

    public static String getAboutContentTip(Context cxt) {
        SharedPreferences mshared = cxt.getSharedPreferences(ABOUT_CONTENT_TIP, 0);
        return mshared.getString("about_tip", "");
    }
}
