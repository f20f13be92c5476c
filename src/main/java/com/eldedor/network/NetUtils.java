/*
 * Network helpers: static checks for connectivity, a query-string builder from a Bundle, and
 * instance methods that toggle Wi-Fi and mobile data through the context given to the constructor.
 * switchMobileData stores the ConnectivityManager in a field, then reads and sets mobile data by
 * reflection through callBooleanMethod and callBooleanSetter, which rely on that field being set
 * first.
 */
package com.eldedor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetUtils {
	private static String TAG = "NetUtils";
	/**
	 * Null when the no-argument constructor is used, so toggleWifi and switchMobileData need the
	 * other constructor.
	 */
	Context context;
	ConnectivityManager connectivityManager;
	
	public NetUtils(Context context) {
		this.context = context;
	}
	
	public NetUtils() {
	    
	}
	
	/**
	 * 判断网络是否可用
	 * @param context
	 */
	public static boolean isNetworkAvailable(Context context) {
        // True only when there is an active network and it reports itself available; no service or
        // no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }
	
	// 拼接请求参数
	public static String buildQuery(Bundle parameters) throws UnsupportedEncodingException {
        // An empty Bundle gives an empty string, so callers can append the result unconditionally.
        if (parameters.isEmpty()) {
            return "";
        }
        StringBuilder paramBuffer = null;
        paramBuffer = new StringBuilder();
        Iterator<String> iterator = parameters.keySet().iterator();
        while (iterator.hasNext()) {
            StringBuilder paramItem = new StringBuilder(iterator.next());
            paramBuffer.append('&');
            paramBuffer
                    .append(URLEncoder.encode(paramItem.toString(), "UTF-8"));
            paramBuffer.append('=');
            String k = paramItem.toString();
            // getString yields null both for a missing key and for a non-String value, and either
            // is sent as an empty value.
            String v = parameters.getString(k);
            if (v == null) {
                v = "";
            }
            paramBuffer.append(URLEncoder.encode(
                    v, "UTF-8"));
        }
        // Every pair starts with &, and URLEncoder turns any & inside keys or values into %26, so
        // replacing the first & gives a leading ?; {q: "a b", n: "1"} yields ?q=a+b&n=1 in the
        // Bundle's key order.
        return paramBuffer.toString().replaceFirst("&","?");
    }
	
	/**
     * 打开关闭WIFI
     */
    public void toggleWifi() {
        // 获取系统服务之无线管理服务
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Flips whatever state is current, so two calls bring Wi-Fi back to where it started.
        if(mWifiManager.isWifiEnabled()) {
        	// 切换当前wifi状态为 禁用
            mWifiManager.setWifiEnabled(false);
        } else {
        	// 切换当前wifi状态为 启用
            mWifiManager.setWifiEnabled(true);
        }
    }
    
    /**
     * 打开或关闭移动网络，并返回操作前状态
     * @param enable
     */
    public boolean switchMobileData(final boolean enable) {
    	connectivityManager = (ConnectivityManager) context.
    			                                   getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = callBooleanMethod("getMobileDataEnabled");
        // The setter runs only when the current state differs from the requested one: data on with
        // enable false gives true == true, so data is turned off and true is returned. A failed
        // reflective read gives false, so then only enable true tries a set.
        if (mobileDataEnabled == !enable) {
        	callBooleanSetter("setMobileDataEnabled", enable);
        }
        return mobileDataEnabled;
    }
    
    /**
     * 把Bundle中的参数转化为NameValuePair列表，值为null的参数跳过
     * @param parameters
     * @throws UnsupportedEncodingException
     */
    private static List<NameValuePair> toNameValuePairs(Bundle parameters) throws UnsupportedEncodingException {
        List<NameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<NameValuePair>();

        Iterator<String> iterator = parameters.keySet().iterator();

        while (iterator.hasNext()) {
            StringBuilder paramItem;
            paramItem = new StringBuilder(iterator.next());

            // Keys with null values are skipped; non-String values produce a pair whose value is
            // null.
            Object clazz = parameters.get(paramItem.toString());

            if(clazz != null){
                String value = null;
                if(clazz.getClass().equals(String.class)){
                    value = parameters.getString(paramItem.toString());
                }
                Log.i(TAG,paramItem.toString()+":"+value);
                nameValuePairs.add(new BasicNameValuePair(paramItem.toString(), value));
            }
        }
        return nameValuePairs;
    }
    
    /**
     * 通过反射调用ConnectivityManager中无参的boolean方法
     * @param methodName
     */
    private boolean callBooleanMethod(String methodName){
        boolean result = false;
        Class<?> cmClass = connectivityManager.getClass( );
        try {
            Method method = cmClass.getMethod( methodName );
            // The Boolean from invoke is unboxed; any exception, including a missing method,
            // leaves the result false.
            result = (Boolean) method.invoke( connectivityManager );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 通过反射调用ConnectivityManager中带boolean参数的方法
     * @param methodName
     * @param enable
     */
    private void callBooleanSetter(String methodName, boolean enable){
        Class<?> cmClass = connectivityManager.getClass( );
        try {
            // Looks up a public method by name taking one primitive boolean; failures are only
            // printed.
            Method method = cmClass.getMethod( methodName, boolean.class );
            method.invoke( connectivityManager, enable );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 判断手机是否有任一网络处于已连接状态，无论是 Wifi，或者是移动网络，某一个连接了则返回 true，否则返回 false
     * @param context
     */
    @SuppressWarnings("deprecation")
	private static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns at the first network in CONNECTED state, whatever its type; a null array gives
        // false.
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
