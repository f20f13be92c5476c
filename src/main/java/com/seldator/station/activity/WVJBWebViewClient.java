package com.seldator.station.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS bridge between the H5 pages and the app. When a page has loaded, a small script is injected
 * that gives the page window.WebViewJavascriptBridge.callHandler(name, data, responseCallback).
 * Each call reaches the app through the JavascriptInterface "WVJBInterface" as a JSON message
 * {handlerName, data, callbackId}; it is handed on the main thread to the handler registered under
 * that name, and what the handler answers goes back to the page's responseCallback.
 * A page may also ask for the bridge by loading wvjbscheme://__BRIDGE_LOADED__ and queue its
 * set-up functions in window.WVJBCallbacks; they run once the bridge is there.
 * The bridge serves only the site (scheme, host and port) of the first page the view starts: on a
 * page of another site it is neither injected nor answered.
 * Subclasses that override onPageStarted, onPageFinished or shouldOverrideUrlLoading must call
 * super.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJB";
    private static final String INTERFACE_NAME = "WVJBInterface";
    private static final String SCHEME = "wvjbscheme";
    private static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var responseCallbacks={};var uniqueId=1;"
            + "function callHandler(handlerName,data,responseCallback){"
            + "if(typeof data==='function'){responseCallback=data;data=null;}"
            + "var message={handlerName:handlerName,data:data};"
            + "if(responseCallback){var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message.callbackId=callbackId;}"
            + "window." + INTERFACE_NAME + ".send(JSON.stringify(message));}"
            + "function handleMessageFromApp(messageJSON){"
            + "var message=JSON.parse(messageJSON);"
            + "var callback=responseCallbacks[message.responseId];"
            + "if(callback){delete responseCallbacks[message.responseId];callback(message.responseData);}}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,_handleMessageFromApp:handleMessageFromApp};"
            + "var callbacks=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(callbacks){for(var i=0;i<callbacks.length;i++){callbacks[i](window.WebViewJavascriptBridge);}}"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    protected WebView webView;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean logging = false;
    private String bridgeOrigin;
    private String pageOrigin;

    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    /**
     * The page calls the handler with callHandler(handlerName, data, responseCallback); a later
     * registration under the same name replaces the earlier one.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageOrigin = origin(url);
        if (bridgeOrigin == null) {
            bridgeOrigin = pageOrigin;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        injectBridge(view);
        super.onPageFinished(view, url);
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    private boolean onBridgeSite() {
        return bridgeOrigin != null && bridgeOrigin.equals(pageOrigin);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Bridge urls are never loaded as pages.
        if (url != null && url.startsWith(SCHEME)) {
            if (url.contains(BRIDGE_LOADED)) {
                injectBridge(view);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void injectBridge(WebView view) {
        if (!onBridgeSite()) {
            return;
        }
        log("inject bridge");
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    private void log(String msg) {
        if (logging) {
            Log.d(TAG, msg);
        }
    }

    /**
     * A message from the page: the data is a JSON object, array or plain value as the page sent
     * it (its toString is JSON text for objects).
     */
    private void dispatchMessage(String messageJSON) {
        if (!onBridgeSite()) {
            return;
        }
        log("receive: " + messageJSON);
        JSONObject message;
        try {
            message = new JSONObject(messageJSON);
        } catch (Exception e) {
            log("bad message: " + messageJSON);
            return;
        }
        String handlerName = message.optString("handlerName", "");
        Object data = message.opt("data");
        if (data == JSONObject.NULL) {
            data = null;
        }
        final String callbackId = message.has("callbackId") ? message.optString("callbackId") : null;
        WVJBHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            log("no handler for " + handlerName);
            return;
        }
        handler.request(data, new WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                // A page call without a responseCallback gets no answer.
                if (callbackId != null) {
                    sendResponse(callbackId, responseData);
                }
            }
        });
    }

    private void sendResponse(String callbackId, Object responseData) {
        final String script;
        try {
            JSONObject response = new JSONObject();
            response.put("responseId", callbackId);
            response.put("responseData", responseData == null ? JSONObject.NULL : JSONObject.wrap(responseData));
            script = "WebViewJavascriptBridge._handleMessageFromApp(" + JSONObject.quote(response.toString()) + ");";
        } catch (Exception e) {
            log("bad response for " + callbackId);
            return;
        }
        log("send: " + script);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * Called by the page's script on the WebView's JS thread; the message is handled on the main
     * thread, since handlers touch views.
     */
    public class BridgeInterface {
        @JavascriptInterface
        public void send(final String messageJSON) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(messageJSON);
                }
            });
        }
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
