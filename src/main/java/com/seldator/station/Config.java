/*
 * Keeps the login token and the current user in one process-wide object that load fills from a
 * private SharedPreferences file, so every screen reads the same values. getInstance builds it
 * once per application context. The setters and clearToken change memory only, and saveConfig must
 * follow for a change to survive a restart. The user is stored as a fastjson string and parsed
 * back on load.
 */
package com.seldator.station;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.seldator.station.model.User;

import org.json.JSONObject;

/**
 * 登录状态：token 与当前用户，保存在 SharedPreferences 中。
 * Changes made through the setters stay in memory until saveConfig() writes them.
 */
public class Config {

    private static final String CONFIG_SHARE = "config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    /**
     * Replaced whenever getInstance receives a different application context; every access goes
     * through the synchronized getInstance.
     */
    private static Config instance;

    private Context mContext;
    private String token;
    private User user;

    private Config(Context context) {
        this.mContext = context;
        load();
    }

    /**
     * One instance per application; it is read from the preferences when first asked for.
     */
    public static synchronized Config getInstance(Context context) {
        // The application context keeps the singleton from holding an activity; the raw context is
        // used only when that is null.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.mContext != app) {
            instance = new Config(app);
        }
        return instance;
    }

    private SharedPreferences getShare() {
        return mContext.getSharedPreferences(CONFIG_SHARE, Context.MODE_PRIVATE);
    }

    private void load() {
        SharedPreferences share = getShare();
        // Missing keys read as "", so on a first start the token is empty and there is no user.
        token = share.getString(KEY_TOKEN, "");
        String userJson = share.getString(KEY_USER, "");
        user = null;
        if (!TextUtils.isEmpty(userJson)) {
            try {
                // A stored string that does not parse leaves user null, which looks the same as
                // nobody logged in.
                user = JSON.parseObject(userJson, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入本地
     */
    public void saveConfig() {
        SharedPreferences.Editor editor = getShare().edit();
        editor.putString(KEY_TOKEN, token == null ? "" : token);
        editor.putString(KEY_USER, user == null ? "" : JSON.toJSONString(user));
        // commit writes synchronously on the calling thread; a null token or user is stored as "",
        // so load reads it back as empty.
        editor.commit();
    }

    /**
     * Never null: "" when nobody is logged in, since it goes into request parameter tables.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token is dropped on logout or when the server rejects it (Biz sends the user to login);
     * the user stays, so the next login can be prefilled.
     */
    public void clearToken() {
        this.token = "";
    }

    /**
     * The token is valid until it is cleared: without one the user has to log in.
     */
    public boolean tokenExpire() {
        // True for both a null and an empty token.
        return TextUtils.isEmpty(token);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserPhone() {
        if (user == null || user.getPhone() == null) {
            return "";
        }
        return user.getPhone();
    }

    /**
     * Answer for the H5 bridge (type 102): {"code":0,"data":"<user JSON with the token>"}, the
     * envelope JumpPageUtils gives other types.
     */
    public Object getUserInfoJson() {
        try {
            // The data value is the user JSON held as a string, so the receiver must parse twice;
            // with no user and no token the answer is {"code":0,"data":"{\"token\":\"\"}"}.
            com.alibaba.fastjson.JSONObject data = user == null ? new com.alibaba.fastjson.JSONObject()
                    : (com.alibaba.fastjson.JSONObject) JSON.toJSON(user);
            data.put("token", getToken());
            JSONObject object = new JSONObject();
            object.put("code", 0);
            object.put("data", data.toJSONString());
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
