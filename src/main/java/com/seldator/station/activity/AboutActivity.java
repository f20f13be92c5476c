/*
 * Shows the app's version name and an about text, and opens the app's store page when the
 * favourite row is tapped. The about text comes from the server through Biz.getAboutTip. Whatever
 * the result, updateContext fills the description view from PreferencesUtil. A failed or empty
 * response therefore shows the last stored text instead.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.network.MAsyncTask;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class AboutActivity extends GActivity {

    private TextView tvVersion;
    private TextView tvVersionDesc;
    private User user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        
        user = Config.getInstance(this).getUser();
        

        // The version_desc string resource is a format string, and the running version name from
        // MAsyncTask is placed into it.
        tvVersion.setText(getString(R.string.version_desc,
                MAsyncTask.getVersionName(mContext)));

        setNavigationTitle(R.string.about_tip);
        tvVersionDesc = (TextView) findViewById(R.id.tvVersionDesc);


        findViewById(R.id.llFavo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //根据包名跳转到下载页面，其中market://details?id=对应的是应用的包名
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app can handle the market URI, startActivity throws, and the catch
                    // below shows a toast instead of crashing.
                    startActivity(intent);
                } catch (Exception e) {
                    //有些手机没有安装应用市场
                    ToastUtils.showShortTost(mContext,"你的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
            }
        });

        // This must run after tvVersionDesc is bound, because every callback ends in
        // updateContext, which writes to that view.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    private void getData() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Biz.getAboutTip(mContext, new Biz.Listener() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        // optString returns an empty string when "content" is absent, so a reply
                        // without it is handled like a failure.
                        updateContext(json.optString("content"));
                    }

                    @Override
                    public void onError(String msg) {
                        updateContext("");
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        updateContext("");
                    }
                }, params);
    }

    private void updateContext(String content) {
        // Only non-empty text replaces the stored copy. Error paths pass "", so they leave the
        // last good text in place and show it.
        if (!TextUtils.isEmpty(content)) {
            PreferencesUtil.setAboutContentTip(mContext,content);
        }

        tvVersionDesc.setText(PreferencesUtil.getAboutContentTip(mContext));
    }
}
