/*
 * Shows a product's detail page in a WebView and lets the user start an order for it. On create,
 * it configures the WebView with a JavaScript bridge client, reads the product "id" extra, builds
 * a GoodsSKUSelectUtil and requests the product from Biz.getProductsDetail. The JSON reply is
 * mapped with Gson to a ProductType. updateMainUI then loads that product's detail URL, shows
 * either a price-entry bar or a plain submit bar, and sets the title. Both bars open the SKU
 * popup. Its callback checks the typed price when the product needs one and starts the confirm
 * screen with mProductType. Back presses step through web history first, and main-frame load
 * errors show a no-network view.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.model.SKUValue;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DigitsFilter;
import com.seldator.station.util.GoodsSKUSelectUtil;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.Hashtable;

import org.json.JSONObject;

public class ShopGoodConfirmActivity extends GActivity {

    @BindView(R.id.wvView)
    WebView webView;
    WVJBWebViewClient webViewClient;
    Unbinder unbinder;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.nvEmpty)
    NothingView empty;
    @BindView(R.id.etInpuPrice)
    EditText etInpuPrice;
    @BindView(R.id.rlInputOrder)
    LinearLayout rlInputOrder;
    @BindView(R.id.rlSubmitOrder)
    LinearLayout rlSubmitOrder;
    /**
     * Stays null until the detail reply arrives. Both click handlers test it, so clicks before
     * loading do nothing.
     */
    private ProductType mProductType = null;

    /**
     * Built in initView while mProductType is still null; setStype hands it the loaded product
     * right before each popup.
     */
    GoodsSKUSelectUtil goodsSelectUtil;

    /**
     * Taken from the "id" extra; any value of 0 or below ends the activity.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goog_cfg_web);
        unbinder = ButterKnife.bind(this);

        initView();
    }

    /**
     * JavaScript is enabled because both the bridge client and imgReset's injected script depend
     * on it. SSL and main-frame errors are handled in MyWebViewClient.
     */
    private void setSetting() {
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        //隐藏webView右侧的滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.addJavascriptInterface(1, "nashApp");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens after super.onDestroy, releasing the views ButterKnife bound in
        // onCreate.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        onBackWebAction();
    }

    /**
     * WebView history is used before closing. The empty view is hidden when going back, since an
     * earlier page is shown again. The activity only closes once no history remains.
     */
    private void onBackWebAction() {
        if (webView.canGoBack()) {
            webView.goBack();
            empty.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void showNetEmpty() {
        empty.setBtnVisible(View.GONE);
        empty.setMsg(getResources().getString(R.string.err_no_network));
        empty.setImg(R.mipmap.empty_net);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * Injects a script that caps every img at 100% of its container's width with automatic height,
     * so wide images fit the screen. It runs after each page finishes and is skipped while the
     * activity is finishing.
     */
    private void imgReset() {
        if (webView != null && !this.isFinishing()) {
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var img = objs[i]; " +
                    "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");
        }
    }


    private void initView() {
        setSetting();
        id = getIntent().getIntExtra("id", 0);
        // finish() only schedules closing, so the rest of initView, including the detail request,
        // still runs for an invalid id.
        if (id <= 0) {
            ToastUtils.showShortTost(mContext, "获取商品详情失败");
            this.finish();
        }
        setNavigationTitle("商品详情", "");
        // When the product needs a price, the price field is read again here and stored on
        // mProductType. The object passed on to the confirm screen is mProductType; the product
        // argument is only checked for null.
        goodsSelectUtil = new GoodsSKUSelectUtil(mContext, mProductType, new GoodsSKUSelectUtil.OnSKUCallback() {
            @Override
            public void OnSccuees(ProductType product) {
                if (product != null) {
                    if (product.getExtra().isNeedPrice()) {
                        //需要输入价格
                        String inputPrice = etInpuPrice.getText().toString();
                        if (StringUtils.isEmpty(inputPrice)) {
                            ToastUtils.showShortTost(mContext, "请输入价格");
                            return;
                        }
                        mProductType.setIntputPrice(inputPrice);
                    }

                    ActivityStartUtils.startConfirmClearActivity(mContext, mProductType);
                } else {
                    ToastUtils.showShortTost(mContext, "获取商品信息错误");
                }
            }

            @Override
            public void OnFail() {
                ToastUtils.showShortTost(mContext, "没有对应商品");
            }
        });

        // The DigitsFilter is set up with DEFAULT_DECIMAL_NUMBER (2) for digits and 6 for
        // rounding.
        etInpuPrice.setFilters(new InputFilter[]{new DigitsFilter().setDigits(DEFAULT_DECIMAL_NUMBER).setRounded(6)});
        getData();
    }

    private static final int DEFAULT_DECIMAL_NUMBER = 2;

    private static final int DEFAULT_MAX_INTEGER_LENGTH = 10;


    private void loadView(String url) {
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onClickNavigationBackAction(View v) {
        onBackWebAction();
    }

    /**
     * Null data is ignored. The price label joins symbol, amount, "/" and unit, plus "起" when a
     * max price exists. Example: "¥", 12.5, "kg" and a max price give "¥12.5/kg起". Any exception
     * while building it leaves tvPrice unchanged.
     */
    private void updateMainUI(ProductType data) {
        if (data != null) {
            mProductType = data;
            loadView(mProductType.getDetailUrl());

            if (data.getExtra() != null && data.getExtra().isNeedPrice()) {
                rlInputOrder.setVisibility(View.VISIBLE);
                rlSubmitOrder.setVisibility(View.GONE);
            } else {
                rlInputOrder.setVisibility(View.GONE);
                rlSubmitOrder.setVisibility(View.VISIBLE);

                SKUValue price = mProductType.getPrice();
                if (price != null) {
                    try {
                        String p = "" + price.getPrice().getCurrencySymbol() + price.getPrice().getAmount() + "/" + price.getUnit().getUnit() + (price.getMaxPrice() != null ? "起" : "");
                        if (!StringUtils.isEmpty(p)) {
                            tvPrice.setText(p);
                        }

                    } catch (Exception e) {

                    }
                }

            }


            // A detail title from the product's extra replaces the default title when it is
            // present and not empty.
            if (mProductType.getExtra() != null && !StringUtils.isEmpty(mProductType.getExtra().getDetailTitle())) {
                setNavigationTitle(mProductType.getExtra().getDetailTitle(), "");
            } else {
                setNavigationTitle("商品详情", "");
            }
        }
    }

    /**
     * 获取商品详情
     */
    private void getData() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("id", id + "");
        // The whole reply object is mapped to ProductType. A server error shows nothing; a network
        // error is toasted.
        Biz.getProductsDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                ProductType data = gson.fromJson(json.toString(), new TypeToken<ProductType>() {
                }.getType());
                updateMainUI(data);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    @OnClick(R.id.rlSubmitOrder)
    public void onSubmitAction() {
        if (mProductType != null) {
            goodsSelectUtil.setStype(mProductType);
            goodsSelectUtil.showSKUPop();
        }
    }

    /**
     * The price must parse as a float above zero. Example: "abc" fails to parse, shows a toast,
     * falls to 0 and is then rejected with a second toast; "0" is rejected; "12.5" opens the
     * popup. The price is read again in the SKU callback.
     */
    @OnClick(R.id.rlInputOrder)
    public void onInputAction() {
        if (mProductType != null) {
            String inputPrice = etInpuPrice.getText().toString();
            if (StringUtils.isEmpty(inputPrice)) {
                ToastUtils.showShortTost(mContext, "请输入价格");
                return;
            }

            float inputInt = 0f;
            try {
                inputInt = Float.parseFloat(inputPrice);
            } catch (Exception e) {
                inputInt = 0f;
                ToastUtils.showShortTost(mContext, "请输入价格");

            }

            if (inputInt <= 0f) {
                ToastUtils.showShortTost(mContext, "买单金额不允许小于0");
                return;
            }


            if (StringUtils.isEmpty(inputPrice)) {
                ToastUtils.showShortTost(mContext, "请输入价格");
                return;
            }
            goodsSelectUtil.setStype(mProductType);
            goodsSelectUtil.showSKUPop();
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    /**
     * Registers a "callApp" bridge handler. The page's data is turned into a string, parsed with
     * fastjson into a RecmdModel and passed to JumpPageUtils.jumpAction, whose result is returned
     * to the page through the callback.
     */
    class MyWebViewClient extends WVJBWebViewClient {


        public MyWebViewClient(WebView webView) {
            super(webView);
            // 网页通过 callApp 调用原生页面跳转
            registerHandler("callApp", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    RecmdModel model = JSON.parseObject("" + data, RecmdModel.class);
                    callback.callback(JumpPageUtils.jumpAction(mContext, model));
                }
            });

        }

        /**
         * Hiding the empty view on every page start clears an earlier error display once a new
         * load begins.
         */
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

        /**
         * Any SSL error cancels that load; there is no path that proceeds.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * Errors for URLs containing "bridge" are ignored, and so are subresource errors. Only a
         * failed main-frame load shows the no-network view, and only from Lollipop up.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String url = view.getUrl();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uir = request.getUrl();
                if (uir != null && uir.toString() != null && uir.toString().contains("bridge")) {//js 回调异常不显示
                } else if (request.isForMainFrame()) {
                    showNetEmpty();
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * "tel" URLs are handed to the system through ACTION_VIEW, and true is returned so the
         * WebView does not load them. Every other URL goes to the bridge client's own handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = false;
            if (url.startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                override = true;
            } else {
                override = super.shouldOverrideUrlLoading(view, url);
            }
            return override;
        }
    }
}
