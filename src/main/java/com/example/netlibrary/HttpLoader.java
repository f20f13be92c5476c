/*
 * Every request goes through one lazily built OkHttpClient. HttpGet, HttpPost and HttpJson each
 * turn the parameter map into a Request and pass it to execute. execute enqueues the request and
 * posts exactly one outcome to NashRxStringCallBack through a shared main-thread Handler. The
 * client and the Handler are created under the class lock, and one Gson instance serves both JSON
 * bodies and toText.
 */
package com.example.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tamic.novate.Throwable;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP requests: GET with the parameters as query, form POST, and JSON POST. Every call
 * returns at once; the answer reaches the callback on the main thread, with the url as tag.
 */
public class HttpLoader {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Error code given to the callback when no HTTP status was received (no connection, timeout,
     * unreadable body).
     */
    public static final int ERROR_NETWORK = -1;

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private static synchronized OkHttpClient getClient() {
        // Built once; all requests share its connection pool and its 15-second connect, read and
        // write limits.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * GET; the parameters are URL-encoded into the query, after "&" when the url already has one.
     */
    public static void HttpGet(Context context, String url, Map<String, ?> params, NashRxStringCallBack callBack) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Separator example: a url ending in "?x=1" plus {a: "b c"} gives "?x=1&a=b+c". A url
            // ending in "?" or "&" gets no extra separator.
            char last = url.charAt(url.length() - 1);
            if (url.indexOf('?') < 0) {
                sb.append('?');
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            boolean first = true;
            // Pairs follow the map's iteration order, and keys and values are UTF-8 form-encoded,
            // so a space becomes "+".
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(toText(entry.getValue())));
            }
        }
        Request request = new Request.Builder().url(sb.toString()).get().build();
        // The tag given to the callback is the url as passed in, without the added query.
        execute(url, request, callBack);
    }

    /**
     * POST as application/x-www-form-urlencoded.
     */
    public static void HttpPost(Context context, String url, Map<String, ?> params, NashRxStringCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // FormBody encodes names and values itself, and toText turns a null value into an
                // empty string.
                body.add(entry.getKey(), toText(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        execute(url, request, callBack);
    }

    /**
     * POST with the parameters as one JSON object; numbers, booleans, lists and maps keep their
     * JSON types.
     */
    public static void HttpJson(Context context, String url, Map<String, ?> params, NashRxStringCallBack callBack) {
        String json = params == null ? "{}" : gson.toJson(params);
        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .post(RequestBody.create(JSON_TYPE, json))
                .build();
        execute(url, request, callBack);
    }

    /**
     * Lists and maps inside a query or form are sent as their JSON text.
     */
    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        // Example: a list of 1 and 2 becomes "[1,2]". Other values use String.valueOf, so a Double
        // 1.0 is sent as "1.0".
        if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
            return gson.toJson(value);
        }
        return String.valueOf(value);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void execute(final String tag, Request request, final NashRxStringCallBack callBack) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread. ERROR_NETWORK tells callers that no HTTP status
                // arrived.
                final Throwable error = new Throwable(e, ERROR_NETWORK);
                // Read here, before the post, so a cancelled call reaches onCancel instead of
                // onError.
                final boolean canceled = call.isCanceled();
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled) {
                            callBack.onCancel(tag, error);
                        } else {
                            callBack.onError(tag, error);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text = null;
                IOException readError = null;
                try {
                    // The whole body is read on the background thread, and a missing body becomes
                    // "".
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    readError = e;
                } finally {
                    // The response is closed even after a read error, so the connection is
                    // released.
                    response.close();
                }
                final String body = text;
                final Throwable error;
                // A read error takes priority over the status. A non-2xx answer drops the body and
                // reports its status, so a 404 gives error code 404.
                if (readError != null) {
                    error = new Throwable(readError, ERROR_NETWORK);
                } else if (!response.isSuccessful()) {
                    error = new Throwable(new IOException("HTTP " + code + " " + response.message()), code);
                } else {
                    error = null;
                }
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one of onNext and onError runs for a received response.
                        if (error == null) {
                            callBack.onNext(tag, body);
                        } else {
                            callBack.onError(tag, error);
                        }
                    }
                });
            }
        });
    }
}
