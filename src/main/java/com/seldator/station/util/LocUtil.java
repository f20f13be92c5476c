/*
 * Location helpers: check the fine-location permission and whether a provider is enabled, open the
 * app settings page, start LocService and show the current street in a TextView. startService only
 * starts the service when the permission is held and otherwise sends the user to the app settings
 * page.
 */
package com.seldator.station.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.seldator.station.service.LocService;

//定位
public class LocUtil {

   static public  boolean getPermission(Context context){
       return PermissionUtils.hasSelfPermissions(context,Manifest.permission.ACCESS_FINE_LOCATION);
   }
    static public  boolean isOPenLocation(Context context){
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as on when either the GPS or the network provider is enabled.
        return gps || network;
    }

    static public void startAppSet(Context context){
        // The URI has the form "package:<package name>", which opens this app's details page in
        // system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    static  public void startService(Context context){
        startService(context,false);
    }

    static public void startService(Context context,boolean head){

        if(getPermission(context)){

                Intent intent=new Intent(context, LocService.class);
                // The "head" flag is passed to LocService as an extra; the one-argument overload
                // always sends false.
                intent.putExtra("head",head);
                context.startService(intent);

        }else{
            startAppSet(context);
        }
    }

    static public void setLocAddress(Context context,TextView locAddress){
        String address = new LocationUtil(context).getStreet();
        // An empty or null street shows "定位失败" (location failed) when permission is held, or
        // "请开启定位功能" (please turn on location) when it is not.
        if(address == null || address.isEmpty()){
            if(getPermission(context)){
                locAddress.setText("定位失败");
            }else{
                locAddress.setText("请开启定位功能");
            }
        }else {
            locAddress.setText( address);
        }
    }
}
