/*
 * Stand-in for the AMap location SDK (com.amap.api.location, not served). There is no device
 * here, so the position is the test location set with setTestLocation; with none set a start
 * reports failure 13 (no GPS, Wi-Fi or cell information), and without a location permission
 * failure 12, as the SDK does. Results reach the listener on the main thread: once with
 * setOnceLocation(true), otherwise every two seconds until stopLocation.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class AMapLocationClient {

    private static final long INTERVAL = 2000;

    private static AMapLocation sTestLocation;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (!mOption.onceLocation) {
                mHandler.postDelayed(this, INTERVAL);
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * For tests and the launcher: the position this machine reports from now on. The location
     * detail is not known here and stays empty.
     */
    public static synchronized void setTestLocation(double latitude, double longitude,
            String province, String city, String district, String street, String address) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.province = province;
        location.city = city;
        location.district = district;
        location.street = street;
        location.address = address;
        location.locationDetail = "";
        sTestLocation = location;
    }

    /** For tests: forgets the test location, so starts report failure again. */
    public static synchronized void clearTestLocation() {
        sTestLocation = null;
    }

    static synchronized AMapLocation getTestLocation() {
        return sTestLocation;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocateTask);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * No API key is checked here. The SDK fails to locate without a valid key.
     */
    private AMapLocation locate() {
        AMapLocation result = new AMapLocation("lbs");
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 12: no location permission.
            result.errorCode = 12;
            return result;
        }
        AMapLocation fix = getTestLocation();
        if (fix == null) {
            // 13: no GPS, Wi-Fi or cell information to locate with.
            result.errorCode = 13;
            return result;
        }
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setTime(System.currentTimeMillis());
        if (mOption.needAddress) {
            result.province = fix.province;
            result.city = fix.city;
            result.district = fix.district;
            result.street = fix.street;
            result.address = fix.address;
        }
        result.locationDetail = fix.locationDetail;
        return result;
    }
}
