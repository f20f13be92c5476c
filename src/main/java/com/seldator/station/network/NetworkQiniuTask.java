/*
 * Uploads one local image and reports where it can be fetched. excQiniuUploadOneImage checks that
 * the file exists, getQiniuToken then asks Biz for an upload token and a domain, and from that
 * callback excQiniuUplaod hands the file to the Qiniu UploadManager. On success the listener gets
 * the domain joined with the key the server assigned; failures at any step reach onFail as a
 * message string. When the station.server system property is set, uploads go to that server's
 * /upload path instead of the SDK's default.
 */
package com.seldator.station.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldator.station.R;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛图片上传请求
 */
public class NetworkQiniuTask {

    /**
     * The one shared instance, created on first use by getInstance.
     */
    private static NetworkQiniuTask instance;

    private NetworkQiniuTask() {
    }

    public static NetworkQiniuTask getInstance() {
        if (instance == null) {
            synchronized (NetworkQiniuTask.class) {
                if (instance == null) {
                    instance = new NetworkQiniuTask();
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess receives the fetchable address of the uploaded file, not the raw server reply.
     */
    public interface OnCallbackListener {
        void onSuccess(String response);

        void onFail(String error);
    }


    public void excQiniuUploadOneImage(Context context, File bmp, OnCallbackListener listener) {
        // A null or missing file fails at once with pic_no_exist, before any network call.
        if (bmp != null && bmp.exists()) {
            String path = bmp.getAbsolutePath();
            getQiniuToken(context, path, listener);
        }else {
            listener.onFail(context.getString(R.string.pic_no_exist));
        }

    }

    private void getQiniuToken(final Context context, final String path, final OnCallbackListener listener) {
        // The token request takes no parameters, so an empty table is passed.
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getQiniuToken(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    try {
                        // getString throws when "uptoken" or "domain" is absent, and the catch
                        // below turns that into a pic_upload_error failure.
                        String token = json.getString("uptoken");
                        String domain = json.getString("domain");
                        excQiniuUplaod(context, token, domain, path, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(context.getString(R.string.pic_upload_error));
                    }
                } else {
                    listener.onFail(context.getString(R.string.pic_upload_error));
                }
            }

            // Business errors from the token request are passed to the caller as failures.
            @Override
            public void onError(String msg) {
                // onError and onNetWorkError both pass the message on unchanged.
                listener.onFail(msg);
            }

            @Override
            public void onNetWorkError(String msg) {
                listener.onFail(msg);
            }
        }, params);
    }


    private void excQiniuUplaod(final Context context, String token, final String domain, String path, final OnCallbackListener listener) {
        // 设置了 station.server 时，上传到该地址的 /upload（一律表单上传）
        UploadManager uploadManager;
        String server = System.getProperty("station.server");
        if (server == null || server.isEmpty()) {
            uploadManager = new UploadManager();
        } else {
            String upHost = server.replaceFirst("^https?://", "") + "/upload";
            // A put threshold of Integer.MAX_VALUE keeps every file below it, so the whole file
            // goes in one form upload rather than in chunks.
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{upHost})).useHttps(false).putThreshhold(Integer.MAX_VALUE).build());
        }
        File file = new File(path);
        if (file.exists()) {
            if (!TextUtils.isEmpty(token)) {
                // A null key lets the server choose the stored key; the final null means no extra
                // upload options.
                uploadManager.put(path, null, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                try {
                                    if (info.isOK()) {
                                        // The stored key is read from the server's JSON reply;
                                        // with domain "d" and key "k" the listener gets "d/k".
                                        String saveKey = info.response.getString("key");
                                        Log.i("qiniu", "Upload Success" + saveKey);
                                        listener.onSuccess(domain + "/" + saveKey);
                                    } else {
                                        Log.i("qiniu", "Upload Fail");
                                        listener.onFail(context.getString(R.string.pic_upload_error));
                                    }
                                    // Logged after either branch, so every completed upload
                                    // attempt is recorded.
                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onFail(context.getString(R.string.pic_upload_error));
                                }
                            }
                        }, null);
            }
        }
    }


}
