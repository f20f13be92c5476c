/*
 * Wraps the HTTP calls to the card and key service. Each public request method builds its URL
 * through Urls and passes it to excOkHttpRequest, which sends either a GET or a form POST with
 * OkHttp and answers basic-auth challenges with Urls.apiName and Urls.apiPswd. The raw response
 * text or the error message goes back through OnCardDBoListener, called from OkHttp's callback
 * thread. initCardDBoUrl fetches the card config through Biz, stores its host and app key in
 * preferences and rebuilds Urls, so requests made after it use the new address.
 */
package com.seldator.station.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.GConfig;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONObject;

/**
 * 钥匙交互网络请求
 */
public class NetworkCardDBoTask {

    /**
     * The one shared instance, created on first use by getInstance.
     */
    private static NetworkCardDBoTask instance;

    private NetworkCardDBoTask() {
    }

    /**
     * Checks the field before and after taking the class lock, so callers that find it already set
     * skip locking, and a thread that waited on the lock returns the instance another thread just
     * built.
     */
    public static NetworkCardDBoTask getInstance() {
        if (instance == null) {
            synchronized (NetworkCardDBoTask.class) {
                if (instance == null) {
                    instance = new NetworkCardDBoTask();
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess receives the response body as plain text and onFail a message string; parsing is
     * left to the caller.
     */
    public interface OnCardDBoListener {
        void onSuccess(String response);

        void onFail(String error);
    }


    /**
     * 获得用户钥匙信息
     *
     * @param context
     * @param listener
     */
    public void getEmployeeKeys(Context context, OnCardDBoListener listener) {
        String httpUrl = Urls.getEmployeeKeysUrl(context);
        // A GET with no parameters; the null table is replaced by an empty one in
        // excOkHttpRequest.
        excOkHttpRequest(context, httpUrl, listener, null, false);
    }


    /**
     * 获得获取临时卡分享原因列表
     *
     * @param context
     * @param listener
     * @param reqs
     */
    public void getTempKeyReason(Context context, OnCardDBoListener listener, final Hashtable<String, String> reqs) {
        String httpUrl = Urls.getTempKeyReasonsUrl(context);
        // Sent as a GET, so the reqs entries are not written into the request; only what Urls put
        // into the URL reaches the server.
        excOkHttpRequest(context, httpUrl, listener, reqs, false);
    }

    /**
     * 分享临时钥匙
     *
     * @param context
     * @param listener
     * @param reqs
     */
    public void postTempKeySend(Context context, OnCardDBoListener listener, final Hashtable<String, String> reqs) {
        String httpUrl = Urls.postTempKeySendUrl(context);
        // Sent as a POST, so every reqs entry becomes a form field in the body.
        excOkHttpRequest(context, httpUrl, listener, reqs, true);
    }


    /**
     * 获得临时钥匙分享详细信息
     *
     * @param context
     * @param listener
     * @param reqs
     */
    public void getTempKeySend(Context context, OnCardDBoListener listener, final Hashtable<String, String> reqs) {
        // reqs must be non-null and should hold EmployeeKeyId and ReasonId, because both are read
        // here to build the URL itself.
        String httpUrl = Urls.getTempKeySendUrl(context, reqs.get("EmployeeKeyId"), reqs.get("ReasonId"));
        excOkHttpRequest(context, httpUrl, listener, reqs, false);
    }


    /**
     * 获得访客列表
     *
     * @param context
     * @param listener
     */
    public void getTempKeyList(Context context, OnCardDBoListener listener, final Hashtable<String, String> reqs, int PageIndex, int PageSize) {
        // Paging is carried only in the URL built from PageIndex and PageSize.
        String httpUrl = Urls.getTempKeySendListUrl(context, PageIndex, PageSize);
        excOkHttpRequest(context, httpUrl, listener, reqs, false);
    }


    /**
     * 添加开门记录
     *
     * @param context
     * @param listener
     * @param reqs
     */
    public void postAddOpenRecord(Context context, OnCardDBoListener listener, final Hashtable<String, String> reqs) {
        String httpUrl = Urls.getAddOpenRecordUrl(context);
        excOkHttpRequest(context, httpUrl, listener, reqs, true);
    }

    /**
     * 配置门卡API地址
     *
     * @param context
     * @param listener
     */
    public void initCardDBoUrl(final Context context, final OnCardDBoListener listener) {
        // The config request takes no parameters, so an empty table is passed.
        Hashtable<String, Object> params = new Hashtable<>();
        Urls.initCardDBoUrl(context);
        Biz.getCardAccessControllConfig(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The "config" field holds a JSON string that is parsed into GConfig; a missing
                // field falls back to an empty string.
                GConfig rets = JSON.parseObject(json.optString("config", ""), GConfig.class);
                // Both host and app key must be non-empty before either is saved, so a partial
                // config leaves the stored pair unchanged.
                if (rets != null && !TextUtils.isEmpty(rets.getHost()) && !TextUtils.isEmpty(rets.getAppKey())) {
                    PreferencesUtil.saveCardDoBoHost(context, rets.getHost().trim());
                    PreferencesUtil.saveCardDoBoAppKey(context, rets.getAppKey().trim());
                    Urls.initCardDBoUrl(context);
                }
                // The listener gets the whole response even when nothing was saved, so success
                // here means the call succeeded, not that the URLs changed.
                if (listener != null)
                    listener.onSuccess(json.toString());
            }

            @Override
            public void onError(String msg) {
                if (listener != null)
                    listener.onFail(msg);
            }

            @Override
            public void onNetWorkError(String msg) {
                if (listener != null)
                    listener.onFail(msg);
            }
        }, params);
    }

    /**
     * 执行okhttp请求
     *
     * @param context
     * @param httpUrl
     * @param listener
     * @param reqs
     * @param isPost
     */
    private void excOkHttpRequest(final Context context, String httpUrl, final OnCardDBoListener listener, final Hashtable<String, String> reqs, boolean isPost) {
        // With no listener nothing is sent; with an empty URL the listener fails with the
        // card_url_tip text, and in both cases a short toast is shown.
        if (listener == null || TextUtils.isEmpty(httpUrl)) {
            if (listener != null) {
                listener.onFail(context.getString(R.string.card_url_tip));
            }
            ToastUtils.showShortTost(context, R.string.card_url_tip);
            return;
        }

        Hashtable<String, String> params = reqs;
        if (null == params) {
            params = new Hashtable<>();
        }

        // A new client is built per call; its authenticator runs when the server answers with an
        // authentication challenge and retries the same request with a Basic Authorization header
        // built from the API name and password.
        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        // 验证密码
                        String credential = Credentials.basic(Urls.apiName, Urls.apiPswd);
                        return response.request().newBuilder()
                                .header("Authorization", credential)
                                .build();
                    }
                })
                .build();


        Request request = null;

        if (isPost) {
            FormBody.Builder formBody = new FormBody.Builder();
            // Each table entry becomes one form field; Hashtable holds no null keys or values, so
            // none reach the form builder.
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> item = (Map.Entry<String, String>) iter.next();
                formBody.add(item.getKey(), item.getValue());
            }
            FormBody requestBodyPost = formBody.build();

            // Tagging with the context lets calls be found later by that context.
            request = new Request.Builder()
                    .post(requestBodyPost)
                    .tag(context)
                    .url(httpUrl)
                    .build();
        } else {
            request = new Request.Builder()
                    .get()
                    .tag(context)
                    .url(httpUrl)
                    .build();
        }


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text for any HTTP status, so error pages from the server
                // also arrive through onSuccess.
                listener.onSuccess(response.body().string());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Reached only when no response arrives, such as a connection failure, timeout or
                // cancelled call.
                listener.onFail(e.getMessage());
            }
        });
    }


}
