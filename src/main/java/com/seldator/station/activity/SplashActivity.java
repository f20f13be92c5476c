/*
 * Entry screen that checks permissions and a server version record, then routes to the main or
 * login screen. onCreate initialises Env and asks for coarse location. Both the grant and the
 * denial path then fetch the version and initialise the card URL; only a grant also starts
 * LocService. The version result is stored in preferences, and startBranchActivity re-reads that
 * stored record either to schedule start() through mHandler or to show an upgrade dialog. A record
 * marked too old ends the app at every exit of the dialog instead of continuing.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.seldator.station.Config;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.model.VersionInfo;
import com.seldator.station.network.Biz;
import com.seldator.station.network.Env;
import com.seldator.station.network.NetworkCardDBoTask;
import com.seldator.station.service.LocService;
import com.seldator.station.upgrade.DownAPKService;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NormalDialog;

import java.util.Hashtable;

import org.json.JSONObject;

public class SplashActivity extends GActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Base delay in milliseconds; startBranchActivity adds 500, so the normal route waits 1500 ms
     * before start().
     */
    private static final long DELAY = 1000;
    private final int START = 2;
    /**
     * Every delayed transition is posted here as START, so start() runs on the main thread after
     * the delay.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch(msg.what) {
                case START:
                    start();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Env is set up before the permission flow, whose later steps can read Env.versionCode
        // when an upgrade starts.
        Env.init(this);

        getGpsPermission();

    }


    //获取坐标的权限
    private void getGpsPermission() {
        // Whatever the user answers, the flow continues, so a denied permission never blocks the
        // splash.
        this.requestPermission(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, new GActivity.PermissionHandler() {
            @Override
            public void onGranted() {
                // 启动LocService
                startService(new Intent(mContext, LocService.class));

                getVersion();

                NetworkCardDBoTask.getInstance().initCardDBoUrl(mContext,null);
            }

            @Override
            public void onDenied() {

                getVersion();

                NetworkCardDBoTask.getInstance().initCardDBoUrl(mContext,null);


            }
        });


    }


    //获取App版本号
    private void getVersion() {

        // The version request is sent with an empty parameter table.
        Hashtable<String,Object> params = new Hashtable<String,Object>();

        Biz.getUpVersion(this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {

                Gson gson = new Gson();
                VersionInfo ver = gson.fromJson(json.toString(), VersionInfo.class);

                // Only a parsed record is stored. On error paths the previously stored record, if
                // any, is what startBranchActivity reads.
                if (ver != null) {
                    PreferencesUtil.setVersionUpdate(mContext, json.toString());
                }

                startBranchActivity();

            }

            @Override
            public void onError(String msg) {
                startBranchActivity();
            }

            @Override
            public void onNetWorkError(String msg) {
                startBranchActivity();
            }
        },params);
    }

    /**
     * Dismissing the dialog by either button or by cancel always reaches excuJumpAction, so a
     * too-old record closes the app on every exit route.
     */
    protected void showNewVersion(final VersionInfo ver) {

        NormalDialog nd = new NormalDialog(this);

        nd.setTitle(ver.getVersion());

        nd.setMessage(ver.getLatestVersionInfo());
        // The label differs by case: close_tip when the version is too old, otherwise keep_tip.
        nd.setNegativeButton((ver.isTooOld() ? getString(R.string.close_tip).toString(): getString(R.string.keep_tip).toString()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                excuJumpAction(ver);

            }

        });


        nd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                excuJumpAction(ver);
            }
        });


        nd.setPositiveButton(getString(R.string.upgrade_tip), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Downloading needs storage permission. On denial the user is told and the flow
                // continues without downloading.
                String[] contacts = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH
                };

                SplashActivity.this.requestPermission(contacts, new GActivity.PermissionHandler() {

                    @Override
                    public void onGranted() {

                        ToastUtils.showShortTost(mContext,R.string.upgradedlding);

                        startUpgradeApkService(ver);

                        excuJumpAction(ver);
                    }

                    @Override
                    public void onDenied() {

                        ToastUtils.showLongTost(mContext,R.string.scan_sdcard_prim);

                        excuJumpAction(ver);

                    }
                });

            }
        });

        nd.show();


    }

    /**
     * A null ver or one that is not too old continues to start() after 500 ms. A too-old version
     * calls GApp's finishAll instead.
     */
    private void excuJumpAction(VersionInfo ver){
        if(ver != null && ver.isTooOld()){
            GApp.getInstance().finishAll();

        }else{
            mHandler.sendEmptyMessageDelayed(START,500);
        }

    }

    // 启动下载APK的服务
     private void startUpgradeApkService(VersionInfo ver) {
        // Hands the service the download URL, the server's version code and the local
        // Env.versionCode.
        Intent intent = new Intent(mContext, DownAPKService.class);
        intent.putExtra("apk_url",ver.getUrl());
        intent.putExtra("svc_code",ver.getVersionNumCode());
        intent.putExtra("loc_code", Env.versionCode);
        startService(intent);
    }

    /**
     * A token that has not expired goes to the main screen, otherwise to login. finish() removes
     * the splash from the back stack.
     */
    protected void start() {

        final Config conf = Config.getInstance(this);
        if (!conf.tokenExpire()) {
            ActivityStartUtils.startMainActivity(this);
        } else {
            ActivityStartUtils.startLoginActivity(this);
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the stored version record rather than the live response, so it behaves the same after
     * success, error or network failure.
     */
    private void startBranchActivity(){

        try{

            String ret = PreferencesUtil.getVersionUpdate(mContext);

            Gson gson = new Gson();
            final VersionInfo ver = gson.fromJson(ret, VersionInfo.class);
            // The splash proceeds normally only when there is no record, or when the record is
            // latest and not too old. For example, isLatest false, or isLatest true with isTooOld
            // true, shows the dialog.
            if((ver == null || (ver.isLatest() && ! ver.isTooOld()))){

                mHandler.sendEmptyMessageDelayed(START, (DELAY + 500));

            }else{
                showNewVersion(ver);
            }


        }catch(Exception e){
            // Any failure while reading or parsing the stored record falls back to the normal 1500
            // ms route.
            mHandler.sendEmptyMessageDelayed(START, (DELAY + 500));
        }



    }




}
