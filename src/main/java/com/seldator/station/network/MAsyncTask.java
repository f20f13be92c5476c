/*
 * run turns the params table into name-value pairs, appends them to the URL for a GET or passes
 * them as a form for a POST, and then starts the NetworkTask on its own thread. The task's
 * listener posts the outcome to the main looper, where the dialog, if there is one, is dismissed
 * before the callback runs. setPost must be called before run, because run reads post twice. Each
 * run gets its own dialog, task and listener.
 */
package com.seldator.station.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.seldator.station.util.HeaderUtils;
import com.seldator.station.view.MProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 旧的请求方式：在后台线程里执行一个 NetworkTask，结果回到主线程。
 * new MAsyncTask(context[, showProgress]).setPost(post).run(callback, url, params)
 */
public class MAsyncTask {

    private Context context;
    private boolean showProgress = true;
    private boolean post = false;

    /**
     * Tied to the main looper, so dialog and callback work run on the UI thread whichever thread
     * reports the status.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the progress dialog and sends a GET.
     */
    public MAsyncTask(Context context) {
        this(context, true);
    }

    public MAsyncTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public MAsyncTask setPost(boolean post) {
        this.post = post;
        return this;
    }

    /**
     * A GET carries the parameters in the query, a POST as a form. The callback gets the reply
     * parsed as JSON; an answer that is not JSON, or a failed request, goes to onError with the
     * reason text. Cancelling the progress dialog cancels the request (onError with true).
     */
    public void run(final IAsyncTask callback, String url, Hashtable<String, Object> params) {
        // Values become text through String.valueOf, e.g. Integer 5 gives "5". A Hashtable holds
        // no null keys or values, and the pairs follow the table's iteration order, not the order
        // they were put in.
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        String requestUrl = url;
        // Only a GET with at least one parameter rewrites the URL; a null or empty table leaves it
        // unchanged.
        if (!post && !pairs.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // The joiner depends on whether a query already exists: "/list" with k=v gives
            // "/list?k=v", while "/list?x=1" gives "/list?x=1&k=v".
            sb.append(url.indexOf('?') < 0 ? '?' : '&');
            for (int i = 0; i < pairs.size(); i++) {
                if (i > 0) {
                    sb.append('&');
                }
                // Both the name and the value are URL-encoded as UTF-8, so "a b" becomes "a+b".
                sb.append(encode(pairs.get(i).getName())).append('=').append(encode(pairs.get(i).getValue()));
            }
            requestUrl = sb.toString();
        }

        final MProgress progress = showProgress ? new MProgress(context) : null;
        final NetworkTask task = new NetworkTask(context, requestUrl, new NetworkTask.Listener() {
            private boolean done = false;

            @Override
            public void statusChanged(final NetworkTask networkTask, int status) {
                // END can be reported more than once; only the first one answers.
                if (status != NetworkTask.Status.END || done) {
                    return;
                }
                done = true;
                // Read before posting, so the Runnable works on fixed values rather than on the
                // task's later state.
                final int result = networkTask.getStatus();
                final String text = toText(networkTask.getResponseContent());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // Only COMPLETE counts as success. Every other outcome goes to onError,
                        // with true only for CANCELED and with null as the third argument.
                        if (result == NetworkTask.Status.COMPLETE) {
                            JSONObject json;
                            try {
                                // Empty text, or a JSON array such as "[]", throws here and ends
                                // in onError with false.
                                json = new JSONObject(text);
                            } catch (Exception e) {
                                callback.onError(false, text, null);
                                return;
                            }
                            // Called outside the try, so an exception thrown by the callback
                            // itself is not reported as onError.
                            callback.onSuccess(json);
                        } else {
                            callback.onError(result == NetworkTask.Status.CANCELED, text, null);
                        }
                    }
                });
            }
        });
        if (post) {
            task.setPostList(pairs);
        }
        if (progress != null) {
            progress.setCancelable(true);
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    task.cancel();
                }
            });
            // Shown before the thread starts, so the dialog is already up when the worker begins.
            progress.show();
        }
        // Starts a new thread on every call, with no pool or limit; run returns at once and the
        // result arrives later.
        new Thread(task).start();
    }

    /**
     * Null content yields "", so neither JSON parsing nor onError ever receives null text.
     */
    private static String toText(byte[] content) {
        if (content == null) {
            return "";
        }
        try {
            return new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(content);
        }
    }

    /**
     * If encoding throws, the text is used unencoded.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * 版本名，如 "1.0.0"
     */
    public static String getVersionName(Context context) {
        return HeaderUtils.getVersionName(context);
    }

    /**
     * The id this installation sends as device_id (generated once, then kept).
     */
    public static String getCurrrentId(Context context) {
        // Delegates to HeaderUtils with the same context and adds nothing to the value.
        return HeaderUtils.getCurrrentId(context);
    }
}
