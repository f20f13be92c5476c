/*
 * Shows web content in a WebView, picked by the launching Intent as either a direct URL or a
 * numeric type and id whose content comes from the server. initView reads the extras, chooses a
 * path and sets the navigation title, and setSetting installs the clients before any URL is
 * loaded. A JavaScript bridge lets the page ask the app to offer sharing or to jump to another
 * screen, and it stores the page's share model in a shared field. The navigation button then
 * shares that model or, for type 5, a house listing built from a cached ShareHouseType, which it
 * fetches first if it is not yet cached. Back presses step through the WebView history before the
 * activity closes.
 */
package com.seldator.station.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.model.ShareHouseType;
import com.seldator.station.model.ShareType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ALog;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.ShareUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.Hashtable;

import org.json.JSONObject;

public class WebActivity extends GActivity {
    @BindView(R.id.wvView)
    WebView webView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    Unbinder unbinder;
    @BindView(R.id.nvEmpty)
    NothingView empty;
    /**
     * Raw "type" extra; pType holds its parsed value and stays -1 when the extra is missing or not
     * numeric, which matches no case in reqExtraWebData or getShareType.
     */
    String type;
    String url;
    String paramId;
    String showName;
    String shareTip;
    String rTitle;
    boolean needShare;
    /**
     * Cache filled by every successful getHouseShare, so a later share tap can build the share
     * data without a second request.
     */
    ShareHouseType mShareHouseType;//房源
    int pType = -1;
    /**
     * Set only by setH5ShareAction: non-null means the page sent a type 106 model, and null means
     * it sent 107 or nothing.
     */
    private RecmdModel shareMode;
    private WVJBWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must come before initView, which already uses webView, empty and tvTitle.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void setSetting() {
        // The bridge client is created here, before initView calls loadUrl, so the "callApp"
        // handler is registered before the first page runs.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setVerticalScrollBarEnabled(false);  //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示

        webView.addJavascriptInterface(1, "nashApp");
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true); //1设置WebView属性，运行执行JS脚本
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//5设置允许JS弹窗

        // 去掉自动缩放功能
        settings.setDisplayZoomControls(false); //去掉缩放按钮
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(true); //设置显示缩放按钮
        settings.setSupportZoom(false); //设置支持缩放，此设置的是否为false决定webView中能不能缩放
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        onBackWebAction();
    }

    /**
     * Used by both the hardware back key and the navigation back button. The empty view is hidden
     * because the previous page should show again; if it fails, onReceivedError shows the view
     * once more.
     */
    private void onBackWebAction() {
        if (webView.canGoBack()) {//如果可以返回上一步的话
            webView.goBack();//返回上一步
            empty.setVisibility(View.GONE);
        } else {
            // The outer class's super is called directly, because calling this class's
            // onBackPressed would come straight back here.
            WebActivity.super.onBackPressed();
        }
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        switch (v.getId()) {
            case R.id.tvRecord:
                if (shareMode != null) {
                    // shareMode is only non-null after the bridge parsed its type as 106, so this
                    // check always passes when reached.
                    if (Integer.parseInt(shareMode.type) == 106) {
                        ShareUtils.showSharePop(mContext, shareMode);
                    }
                } else {
                    // With no model from the page, sharing falls back to the Intent type; only
                    // type 5 produces a popup.
                    getShareType(pType);
                }
                break;

        }
    }

    private void showNetEmpty() {
        // The retry button is hidden, so the view only goes away when a new page starts or the
        // user navigates back.
        empty.setBtnVisible(View.GONE);
        empty.setMsg(getResources().getString(R.string.err_no_network));
        empty.setImg(R.mipmap.empty_net);
        empty.setVisibility(View.VISIBLE);
    }

    private void imgReset() {
        // Runs after every page finishes, but only for content opened by id. The script caps each
        // img at its container width and sets height to auto so the aspect ratio is kept. The
        // isFinishing check keeps it from touching the WebView of a closing activity.
        if (!StringUtils.isEmpty(paramId) && webView != null && !isFinishing()) {
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "var img = objs[i];   " +
                    "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");
        }
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            paramId = bundle.getString("param_id");
            url = bundle.getString("web_url");
            showName = bundle.getString("web_title");
            needShare = bundle.getBoolean("need_share", false);
            if (!StringUtils.isEmpty(type)) {
                try {
                    pType = Integer.parseInt(type);
                } catch (Exception e) {

                }
            }
        }
        if (StringUtils.isEmpty(showName)) {
            showName = "";
        }

        shareTip = getString(R.string.share_tip);

        setNavigationTitle(showName, "");
        // For type 5, the share tip becomes the right-hand title and house data is prefetched
        // silently (isShow false), so a later tap can share at once. Type 3 loads stored article
        // HTML instead.
        if (!StringUtils.isEmpty(type)) {//type不为空，通过配置的方式进入页面
            if (pType == 5) {
                rTitle = shareTip;
            }
            reqExtraWebData(pType, paramId, false);
        } else if (StringUtils.isEmpty(url)) {//两种参数都为空
            com.seldator.station.util.ToastUtils.showShortTost(this, "内容不存在");
            finish();
        }
        // Called a second time because rTitle may only have been set after the first call.
        setNavigationTitle(showName, rTitle);
        setSetting();
        // A type and a web_url may both be given; for type 5 this url also becomes the share link
        // in buildShareHouse.
        if (!StringUtils.isEmpty(url)) {
            ALog.e("url " + url);
            webView.loadUrl(url);
        }
    }

    /**
     * isShow only matters for type 5; type 3 always loads silently into the page.
     */
    private void reqExtraWebData(int pType, String id, boolean isShow) {
        switch (pType) {
            case 3://服务器保存好的html数据
                getInformationDetail(id);
                break;
            case 5:
                getHouseShare(id, isShow);
                break;
        }
    }

    private void getInformationDetail(String id) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("id", id);
        Biz.getInformationDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                String paragraph = json.optString("paragraph");
                showName = json.optString("articleTitle");
                if (!StringUtils.isEmpty(showName)) {
                    tvTitle.setText(showName);
                }
                // The HTML fragment is loaded with no base URL, so relative links inside it do not
                // resolve against any site.
                webView.loadDataWithBaseURL(null, paragraph, "text/html", "UTF-8", null);
            }

            @Override
            public void onError(String msg) {

            }

            // Only network failures show the empty view; a server-side error leaves the page
            // blank.
            @Override
            public void onNetWorkError(String msg) {
                com.seldator.station.util.ToastUtils.showShortTost(mContext, msg);
                showNetEmpty();
            }
        }, params);

    }

    /**
     * isShow separates the silent prefetch from a share the user tapped: only a tapped share shows
     * the popup or error toasts.
     */
    private void getHouseShare(String id, final boolean isShow) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("id", id);
        Biz.getHouseShare(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    // A null response leaves any earlier cached listing in place.
                    mShareHouseType = JSON.parseObject(json.toString(), ShareHouseType.class);
                }
                if (isShow) {
                    if (mShareHouseType != null) {
                        ShareUtils.showSharePop(mContext, buildShareHouse(mShareHouseType));
                    } else {
                        com.seldator.station.util.ToastUtils.showShortTost(mContext, R.string.copy_share_fail);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                if (isShow) {
                    com.seldator.station.util.ToastUtils.showShortTost(mContext, msg);
                }
            }
        }, params, isShow);
    }

    /**
     * Only ptype 5 is handled; for any other value sType stays null and nothing is shown.
     */
    public void getShareType(int ptype) {
        ShareType sType = null;
        switch (ptype) {
            case 5:
                if (mShareHouseType != null) {
                    sType = buildShareHouse(mShareHouseType);
                } else {
                    // The fetch runs with isShow true so its callback shows the popup, and the
                    // early return avoids a second popup here.
                    getHouseShare(paramId, true);
                    return;
                }
                break;

        }
        if (sType != null) {
            ShareUtils.showSharePop(mContext, sType);
        }
    }


    @Override
    protected void onClickNavigationBackAction(View v) {
        onBackWebAction();
    }

    /**
     * Builds the share text from listing fields, e.g. business "B", area 80, type "T", price 5000,
     * unit "U" gives title "B 80㎡ T" and content "B T80㎡ 5000U".
     */
    private ShareType buildShareHouse(ShareHouseType obj) {
        ShareType sType = null;
        if (obj != null) {
            sType = new ShareType();
            String title = obj.getBusiness() + " " + obj.getArea() + "㎡ " + obj.getType();
            sType.setTitle(title);
            String content = obj.getBusiness() + " " + obj.getType() + obj.getArea() + "㎡ " + obj.getPrice() + obj.getUnitName();
            sType.setContent(content);
            sType.setImgUrl("http://mobile.srv.example/static/img/nsicon.png");
            // The link is the page's web_url, so it is null when the screen was opened by type
            // alone.
            sType.setLinkUrl(url);
        }
        return sType;
    }


    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (StringUtils.isEmpty(showName) && !StringUtils.isEmpty(title)) {
                if (!"about:blank".equalsIgnoreCase(title)) {
                }
            }
        }
    }

    class MyWebViewClient1 extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            empty.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showNetEmpty();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * Bridge client: the page's "callApp" messages come in through the handler registered in this
     * constructor.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView);
            registerHandler("callApp", new WVJBHandler() {
                @Override
                public void request(final Object data, WVJBResponseCallback callback) {
                    try {
                        // The message is turned into a string and parsed as RecmdModel; a parse
                        // failure or a non-numeric type falls into the empty catch, so the page
                        // gets no callback.
                        RecmdModel recmdModel = JSON.parseObject(data + "", RecmdModel.class);
                        if (recmdModel != null) {
                            int type = Integer.parseInt(recmdModel.type);
                            // 106 turns on sharing with the page's own model; 107 keeps the share
                            // title but clears the model, so a tap falls back to getShareType; any
                            // other type is passed to JumpPageUtils and the result goes back to
                            // the page.
                            if (type == 106) {
                                setH5ShareAction(recmdModel);
                            } else if (type == 107) {
                                setH5ShareAction(null);
                            } else {
                                callback.callback(JumpPageUtils.jumpAction(mContext, recmdModel));
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Always shows the share tip as the right-hand title and replaces shareMode with the given
         * model, which may be null.
         */
        private void setH5ShareAction(RecmdModel model) {
            if (model == null) {
                rTitle = shareTip;
            } else {
                rTitle = shareTip;
            }
            shareMode = model;
            setNavigationTitle(showName, rTitle);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Starting any load hides the error view left by an earlier failure.
            empty.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages never show.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String failingUrl = view.getUrl();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uir = request.getUrl();
                // 桥接请求出错时不显示错误页
                if (request.isForMainFrame() && (uir == null || uir.toString() == null || !uir.toString().contains("bridge"))) {
                    showNetEmpty();
                }
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拨打电话号码
            boolean isWeb = false;
            // tel: links are passed to the system with ACTION_VIEW and true is returned so the
            // WebView does not load them; if no app can handle them, the tap does nothing.
            if (url.startsWith("tel")) {
                isWeb = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                // All other URLs go to WVJBWebViewClient's own handling.
                isWeb = super.shouldOverrideUrlLoading(view, url);
            }
            return isWeb;
        }

    }
}
