/*
 * Shows a mobile web page in a WebView for the city picked in LocationUtil, and lets the page talk
 * back to the app through a JavaScript bridge. The location helper is built on attach.
 * onCreateView then binds the views, and initView configures the WebView and loads the page for
 * the current city. onHiddenChanged reloads the page when the city has changed while the fragment
 * was hidden. Messages the page sends to the "callApp" handler either arm the share icon or are
 * passed to JumpPageUtils. The back arrow shows only while the WebView has history, and a
 * main-frame load error shows the no-network view until the next page starts.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.activity.WVJBWebViewClient;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.util.ALog;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.ShareUtils;
import com.seldator.station.view.NothingView;

public class SpaceFragment extends BaseFragment {

    WebView webView;

    ImageView ivShareIcon;

    NothingView empty;

    private WVJBWebViewClient webViewClient;

    LocationUtil util;

    /**
     * Last city used in the page URL; it is compared with the current selection to decide whether
     * to reload.
     */
    private String city = "";
    ImageView ivArroaw;

    /**
     * Share data from the last type-106 bridge message. The share icon only acts while this holds
     * such a model, and a type-107 message sets it back to null.
     */
    private RecmdModel shareMode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here rather than in onCreateView because initView reads the selected city from
        // it, so it must exist before the view is built.
        util = new LocationUtil(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.space_fragment, container, false);

        ivArroaw = (ImageView) view.findViewById(R.id.ivArroaw);

        // The arrow steps back through the page history; the boolean result is ignored here.
        ivArroaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackWebAction();
            }
        });

        empty = (NothingView) view.findViewById(R.id.nvEmpty);
        webView = (WebView) view.findViewById(R.id.wvView);
        ivShareIcon = (ImageView) view.findViewById(R.id.ivShareIcon);
        // initView must run after the views above are bound, since it sets listeners on them and
        // loads the page.
        initView();
        // A fresh WebView has no history yet, so this starts the arrow hidden.
        initBackWebBtn();


        return view;
    }

    private void initView() {
        ivShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a model with type 106 opens the share popup. After a type-107 message
                // shareMode is null, so taps on the visible icon do nothing.
                if (null != shareMode && Integer.parseInt(shareMode.type) == 106) {
                  ShareUtils.showSharePop(mContext,shareMode);
                }
            }
        });
        // The client and settings are installed before loadUrl below, so the first load already
        // goes through the bridge client.
        setSetting();
        city = util.getSelectCity();
        webView.loadUrl("https://m.seldator.com?c=" + city);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown or hidden through hide/show. On show, the page is
        // reloaded only if the selected city differs, ignoring case, from the one last loaded, so
        // returning with the same city keeps the current page and its history.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!city.equalsIgnoreCase(util.getSelectCity())) {
                city = util.getSelectCity();
                webView.loadUrl("https://m.seldator.com?c=" + city);
            }
        }

    }

    private void setSetting() {
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());

        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.addJavascriptInterface(1,
                "nashApp");

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setLoadWithOverviewMode(true);//图片自适应
        // Every load fetches from the network instead of the WebView cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Bridge-aware client that registers the callApp handler and reacts to page lifecycle events
     * to keep the error view and back arrow up to date.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView);
            // The page calls this handler with a JSON payload that is parsed into RecmdModel. Any
            // parse or number-format failure lands in the empty catch, and the page gets no reply.
            registerHandler("callApp", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback callback) {

                    try {
                        RecmdModel model = JSON.parseObject(data + "",
                                RecmdModel.class);
                        if (null != model) {
                            int type = Integer.parseInt(model.type);
                            // Types 106 and 107 only change local share state and show the icon,
                            // without answering the page. Every other type goes to JumpPageUtils,
                            // and its result is sent back through the callback.
                            if (type == 106) {
                                shareMode = model;
                                ivShareIcon.setVisibility(View.VISIBLE);
                            } else if (type == 107) {
                                shareMode = null;
                                ivShareIcon.setVisibility(View.VISIBLE);
                            } else {
                                callback.callback(JumpPageUtils.jumpAction(mContext, model));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides the no-network view at each page start, so a later successful load clears an
            // earlier error.
            empty.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Refreshed after each load because the history changes as pages finish.
            initBackWebBtn();
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final
        WebResourceError error) {
            super.onReceivedError(view, request, error);
            view.getUrl();
            // This callback's request object and isForMainFrame need API 21, so older devices get
            // no error view from here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uir = request.getUrl();
                // errors from bridge requests don't show the no-network view
                if (null != uir && null != uir.toString()
                        && uir.toString().contains("bridge")) {
                } else if (request.isForMainFrame()) {
                    // Only main-frame failures cover the page with the error view; a failed image
                    // or script leaves the page as it is.
                    showNetEmpty();
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            ALog.e("url  " + url);
            // tel links go to the system through an ACTION_VIEW intent, and returning true keeps
            // the WebView from trying to load them itself.
            if (url.startsWith("tel")) {//处理拨打电话事件
                //调起系统拨号盘
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            } else {
                // Updates the arrow before the navigation happens, so it reflects history up to
                // the current page.
                initBackWebBtn();
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }


    /**
     * Sets up the shared empty view for a network error: no button, the no-network text and image,
     * then makes it visible over the page.
     */
    private void showNetEmpty() {
        empty.setBtnVisible(View.GONE);
        empty.setMsg(getResources().getString(R.string.err_no_network));
        empty.setImg(R.mipmap.empty_net);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the WebView used the back step to go back in history. Returns false when
     * there is nothing to go back to, so a caller can fall back to its own back handling.
     */
    public boolean onBackWebAction() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;

        } else {
            initBackWebBtn();
            return false;
        }
    }

    /**
     * INVISIBLE hides the arrow but keeps its space in the layout.
     */
    private void initBackWebBtn(){
        if (webView.canGoBack()) {
            ivArroaw.setVisibility(View.VISIBLE);
        } else {
            ivArroaw.setVisibility(View.INVISIBLE);
        }
    }
}
