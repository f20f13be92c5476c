/*
 * Stand-in for the AMap location SDK (com.amap.api.location, not served): one location result,
 * a position with its address parts, or a failure with an error code (0 means a fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String province;
    String city;
    String district;
    String street;
    String address;
    String locationDetail;

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
