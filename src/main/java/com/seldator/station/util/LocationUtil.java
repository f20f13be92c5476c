/*
 * Caches the latest location fix and the user's chosen city as string entries through
 * SharePerferencesUtil, under the key constants declared here. saveLoc writes all eight fields
 * from one fix, and each getter reads one back with a default of "0" for coordinates and "" for
 * text, so getters return defaults until saveLoc has run. Choosing a city also resets the stored
 * meeting filter through MeetingScreenUtil.
 */
package com.seldator.station.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.seldator.station.model.MeetingPosition;
import com.seldator.station.model.MeetingScreen;

public class LocationUtil {
    /**
     * Context passed to every preference read and write made by this object.
     */
    Context mContext;

    public LocationUtil(Context context) {
        this.mContext = context;
    }

    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String CITY = "city";
    private static final String PROVINCE = "province";
    private static final String ADDRESS = "address";
    private static final String LOCATIONDETAIL = "locationdetail";
    private static final String DISTRICT = "district";
    private static final String STREET = "street";

    /**
     * Coordinates are stored as text by string concatenation, so a latitude of 39.9 is saved as
     * "39.9" and callers must parse getLatitude and getLongitude back into numbers.
     */
    public void saveLoc(AMapLocation location) {
        double latitude = location.getLatitude();//获取纬度
        double longitude = location.getLongitude();//获取经度
        String city = location.getCity();
        String province = location.getProvince();
        String address = location.getAddress();
        String locationDetail = location.getLocationDetail();
        String district = location.getDistrict();
        String street = location.getStreet();
        SharePerferencesUtil.saveStringData(mContext, LATITUDE, "" + latitude);
        SharePerferencesUtil.saveStringData(mContext, LONGITUDE, "" + longitude);
        SharePerferencesUtil.saveStringData(mContext, CITY, city);
        SharePerferencesUtil.saveStringData(mContext, PROVINCE, province);
        SharePerferencesUtil.saveStringData(mContext, ADDRESS, address);
        SharePerferencesUtil.saveStringData(mContext, LOCATIONDETAIL, locationDetail);
        SharePerferencesUtil.saveStringData(mContext, DISTRICT, district);
        SharePerferencesUtil.saveStringData(mContext, STREET, street);
    }

    /**
     * Returns "0" when no fix has been saved, which looks the same as a stored zero coordinate.
     */
    public String getLatitude() {
        return SharePerferencesUtil.getStringData(mContext, LATITUDE, "0");
    }

    public String getLongitude() {
        return SharePerferencesUtil.getStringData(mContext, LONGITUDE, "0");
    }

    public String getCity() {
        return SharePerferencesUtil.getStringData(mContext, CITY, "");
    }

    public String getProvince() {
        return SharePerferencesUtil.getStringData(mContext, PROVINCE, "");
    }

    public String getAddress() {
        return SharePerferencesUtil.getStringData(mContext, ADDRESS, "");
    }

    public String getLocationdetail() {
        return SharePerferencesUtil.getStringData(mContext, LOCATIONDETAIL, "");
    }


    public String getDistrict() {
        return SharePerferencesUtil.getStringData(mContext, DISTRICT, "");
    }

    public String getStreet() {
        return SharePerferencesUtil.getStringData(mContext, STREET, "");
    }

    private static final String SELECT_CITY_NAME = "select_city_name";
    private static final String SELECT_CITY_CODE = "select_city_code";

    /**
     * Selecting a city first overwrites the saved meeting filter with an empty position, count 0
     * and history off, so a filter picked under the previous city does not carry over; only then
     * are the city name and code recorded.
     */
    public void saveSelectCity(String cityName, String cityCode) {
        MeetingScreen screen = new MeetingScreen();
        screen.setPosition(new MeetingPosition());
        screen.setNum(0);
        screen.setHistory(false);
        MeetingScreenUtil.saveScreen(mContext, screen);
        SharePerferencesUtil.saveStringData(mContext, SELECT_CITY_NAME, cityName);
        SharePerferencesUtil.saveStringData(mContext, SELECT_CITY_CODE, cityCode);
    }

    /**
     * Tries the stored selection, then the city from the last saveLoc, then a fixed default, so
     * the result is never empty.
     */
    public String getSelectCity() {
        String selectcity = SharePerferencesUtil.getStringData(mContext, SELECT_CITY_NAME, "");
        if (StringUtils.isEmpty(selectcity)) {
            selectcity = getCity();
        }
        if (StringUtils.isEmpty(selectcity)) {
            selectcity = "北京";
        }
        return selectcity;
    }

    /**
     * Unlike getSelectCity there is no fallback: this returns "" until saveSelectCity has run.
     */
    public String getSelectCityCode() {
        return SharePerferencesUtil.getStringData(mContext, SELECT_CITY_CODE, "");
    }
}
