/*
 * Runs one high-accuracy location request per start and ends itself once the answer arrives.
 * onStartCommand records whether a failure must be reported and starts the client, which is
 * created on first use. onLocationChanged saves a fix through LocationUtil, posts a LocationEvent
 * on the default EventBus and stops the service. onDestroy then releases the client.
 */
package com.seldator.station.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.seldator.station.eventbus.LocationEvent;
import com.seldator.station.util.LocationUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位服务：取一次高德定位，保存到 LocationUtil 并发出 LocationEvent，然后停止。
 * Extras "hand" (the user asked to relocate) and "head" (a header waits for the address) mean a
 * screen waits for the answer, so a failure is posted too; a start without them (at launch) posts
 * only a success.
 */
public class LocService extends Service implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    /**
     * Set by any start that carries the extras and kept until the next result, so a plain start
     * arriving in the meantime cannot clear it.
     */
    private boolean reportFail = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            boolean hand = intent.getBooleanExtra("hand", false);
            boolean head = intent.getBooleanExtra("head", false);
            reportFail = reportFail || hand || head;
        }
        startLocation();
        // A service killed by the system is not restarted; the next explicit start asks for a
        // location again.
        return START_NOT_STICKY;
    }

    private void startLocation() {
        // The client and its once-only option are built once per service instance; a repeat start
        // only triggers another request on the same client.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is a fix; anything else (no permission, no signal...) is a failure.
        if (location != null && location.getErrorCode() == 0) {
            new LocationUtil(this).saveLoc(location);
            EventBus.getDefault().post(new LocationEvent(true));
        } else if (reportFail) {
            EventBus.getDefault().post(new LocationEvent(false));
        }
        // Cleared after every result, so a later plain start does not report a failure.
        reportFail = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // The client is stopped before being destroyed, and the reference is dropped so a
            // later startLocation would build a new client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
