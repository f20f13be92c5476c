/*
 * Lets the user pick one of two external map apps and hands off a driving route from the current
 * location to a given destination name. showDialg builds a dialog that back presses and outside
 * taps cannot close: its two app buttons each call a private launcher and then dismiss it, and the
 * third button only dismisses it. Each launcher builds that app's route intent from a URI string
 * and starts it when the app's package data directory exists. Otherwise it shows a toast and opens
 * a download page in the browser through startWeb.
 */
package com.seldator.station.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seldator.station.R;

import java.io.File;
import java.net.URISyntaxException;

public class NavigationDialogUtils {

    Context mContext;

    public NavigationDialogUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns true only when the directory /data/data/<packageName> exists.
     */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    private void setUpGaodeAppByMine(Context context, String toName) {
        Intent intent = null;
        try {
            // toName is inserted into the URI unchanged, after a fixed start label for the current
            // location.
            intent = Intent
                    .getIntent("androidamap://route?sourceApplication=seldator&sname=我的位置&dname=" + toName + "&dev=0&m=0&t=0");
            if (NavigationDialogUtils.isInstallByread("com.autonavi.minimap")) {
                context.startActivity(intent);
            } else {
                ToastUtils.showLongTost(mContext, "请下载高德地图");
                startWeb(context, "http://sj.qq.com/myapp/detail.htm?apkName=com.autonavi.minimap");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void startWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    private void setUpBaiduAPPByMine(Context context, String toName) {
        Intent intent = null;
        try {
            // The intent: URI's fragment sets the scheme and the target package, so
            // Intent.getIntent returns an intent aimed at that one package.
            intent = Intent
                    .getIntent("intent://map/direction?origin=我的位置&destination=" + toName + "&mode=driving&src" +
                            "=yourCompanyName|seldator#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            if (NavigationDialogUtils.isInstallByread("com.baidu.BaiduMap")) {
                context.startActivity(intent);
            } else {
                ToastUtils.showLongTost(mContext, "请下载百度地图");
                startWeb(context, "http://sj.qq.com/myapp/detail.htm?apkName=com.baidu.BaiduMap");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    public void showDialg(final String toName) {
        final AlertDialog alertDialogForVolu = new AlertDialog.Builder(mContext)
                .create();
        alertDialogForVolu.setCancelable(false);
        alertDialogForVolu.setCanceledOnTouchOutside(false);
        alertDialogForVolu.show();
        Window window = alertDialogForVolu.getWindow();
        // Background and content are set after show(), because AlertDialog installs its own layout
        // when it is first shown and would replace an earlier one; the findViewById calls below
        // depend on this layout being in place.
        window.setBackgroundDrawableResource(R.drawable.bg_dlg_trs);
        window.setContentView(R.layout.navigation_dialog);

        TextView tvBaidu = (TextView) window.findViewById(R.id.tvBaidu);
        TextView tvGaode = (TextView) window.findViewById(R.id.tvGaode);
        TextView tvCancel = (TextView) window.findViewById(R.id.tvCancel);
        //百度
        tvBaidu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setUpBaiduAPPByMine(mContext, toName);
                alertDialogForVolu.dismiss();
            }
        });
        //高德
        tvGaode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setUpGaodeAppByMine(mContext, toName);
                alertDialogForVolu.dismiss();
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialogForVolu.dismiss();
            }
        });
    }
}
