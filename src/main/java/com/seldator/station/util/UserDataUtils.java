/*
 * Writes the logged-in session into the Config singleton, either a token and a User or just the
 * User. The JSON overloads read the reply with org.json and turn the user object into a User
 * through fastjson in parseUser. They write only when every part they need is present. Every write
 * ends with saveConfig after the setters, so the stored fields change together.
 */
package com.seldator.station.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.seldator.station.Config;
import com.seldator.station.model.User;
import com.seldator.station.model.UserFill;

import org.json.JSONObject;

/**
 * 保存登录用户到 Config
 */
public class UserDataUtils {

    /**
     * Stores a login reply {token, user}. Returns false, and stores nothing, when the token or the
     * user is missing.
     */
    public static boolean saveUser(Context context, JSONObject json) {
        if (json == null) {
            return false;
        }
        // A default of "" makes a missing token count as empty, so the check below rejects it.
        String token = json.optString("token", "");
        User user = parseUser(json.optJSONObject("user"));
        if (TextUtils.isEmpty(token) || user == null) {
            return false;
        }
        Config conf = Config.getInstance(context);
        conf.setToken(token);
        conf.setUser(user);
        conf.saveConfig();
        return true;
    }

    /**
     * Stores a register/reset reply already parsed into UserFill.
     */
    public static void saveUser(Context context, UserFill userFill) {
        // userFill must not be null; its token and user are stored as given, with no checks.
        Config conf = Config.getInstance(context);
        conf.setToken(userFill.getToken());
        conf.setUser(userFill.getUser());
        conf.saveConfig();
    }

    /**
     * Replaces only the stored user (after a profile change) and keeps the token. The reply may be
     * the user itself or wrap it as "user". Returns false when no user can be read from it.
     */
    public static boolean saveJustUser(Context context, JSONObject json) {
        if (json == null) {
            return false;
        }
        JSONObject userJson = json.optJSONObject("user");
        // Example: {"user":{...}} uses the inner object, while a reply with no "user" object, such
        // as {"id":...}, is read as the user itself.
        User user = parseUser(userJson != null ? userJson : json);
        if (user == null) {
            return false;
        }
        Config conf = Config.getInstance(context);
        conf.setUser(user);
        conf.saveConfig();
        return true;
    }

    private static User parseUser(JSONObject json) {
        // An empty object counts as no user, so {} never stores a blank User; a parse failure is
        // printed and also gives null.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json.toString(), User.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
