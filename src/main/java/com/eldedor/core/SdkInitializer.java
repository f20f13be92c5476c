/*
 * Gates SDK use on a server verification cached in AppStorage as the time of the last success and
 * a count of valid days. init reports a still-valid cache at once, then sends a VerifySDK request
 * whose reply refreshes or clears that cache. EldeDorInterface checks isVerified before each open
 * request.
 */
package com.eldedor.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldedor.api.InitCallback;
import com.eldedor.audio.AppStorage;
import com.eldedor.network.RequestCallback;
import com.eldedor.network.RequestTask;

// SDK功能控制
public final class SdkInitializer {
	
	private static final String APP_KEY_META = "CARDUO_APPKEY"; // APP唯一标志
	
	private static final boolean ENABLED = true; // 是否使用AppKey控制

	private static final String APP_KEY_1 = "CARDUO_AUDIO_APPKEY1"; // 上次校验成功的时间
	private static final String APP_KEY_2 = "CARDUO_AUDIO_APPKEY2"; // AppKey有效天数
	
	// 已经调用过init
	private static boolean initDone = false;
	
	public static boolean isVerified(Context context) {
		long t = new AppStorage(context).getLong2(APP_KEY_1);
		long day  = new AppStorage(context).getInt2(APP_KEY_2);
		
		if(t == -1 || day <= 0) return false;

		long now = System.currentTimeMillis();
		// day is a long, so the product stays in long range: 7 days gives a 604800000 ms window. A
		// stored time in the future, as after the clock is set back, also fails.
		if(t > now - day * 24 * 60 * 60 * 1000 && t < now) {
			return true;
		}
		
		return false;
	}
	
	private static String readDeviceId(Context context) {
		// Once a successful reply has stored this flag, no device ID is sent; it is also null when
		// the telephony call throws.
		if (!TextUtils.isEmpty(new AppStorage(context).getString2("imei_uoloaded"))) {
			return null;
		}
		
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (Exception ignored) {}
		
		return imei;
	}
	
	public static int init(Context context, final InitCallback listener) {
		// Returns 2 for a null context, 3 for a null listener, otherwise 1 once the request is
		// started.
		if(context == null) 
			return 2;
		
		if (listener == null) 
			return 3;
		
		boolean check = true;
		if (ENABLED) {
			// 如果上次检验成功，先回调有权限
			if (isVerified(context)) {
				// The listener has already heard true, so the reply only updates storage without a
				// second callback.
				check = false;
				listener.onResult(true);
			}
		} else {
			listener.onResult(true);
			return 1;
		}
		
		Bundle param = new Bundle();

		param.putString("Name", context.getPackageName());
		param.putString("Code", readAppKey(context));
		param.putString("PhoneCode", "");
		param.putString("ClientId", readDeviceId(context));

		final Context context2 = context;
		final boolean check2 = check;
		
		// 调用远程服务器接口通过 Name, Code 检验
		new RequestTask(context, param, "VerifySDK", new RequestCallback() {
			
			@Override
			public void onStart() {
				// DO NOTHING
			}
			
			@Override
			public void onMessage(String msg) {
				try {
					if (!TextUtils.isEmpty(msg)) {
						if (msg.contains("\"State\":1")) {// 请求成功
							new AppStorage(context2).saveString("imei_uoloaded", "yes");
							
							// The time is saved before the day count is parsed, so a parse
							// failure, swallowed by the catch, keeps the old day count.
							new AppStorage(context2).saveLong(APP_KEY_1, System.currentTimeMillis());

							// app valid day
							int index = msg.indexOf("Value\":\"");
							// Takes the text after Value":" up to the next quote: a reply with
							// Value":"30" stores 30.
							String day = msg.substring(index + "Value\":\"".length());
							day = day.substring(0, day.indexOf("\""));
							if(!TextUtils.isEmpty(day)) {
								int i = Integer.parseInt(day);
								new AppStorage(context2).saveInt(APP_KEY_2, i);
							}

						} else if (msg.contains("\"State\":3")) {
							//appkey/appday无效
							new AppStorage(context2).removeValue(APP_KEY_1);
							new AppStorage(context2).removeValue(APP_KEY_2); // app day
						}
					}
				} catch (Exception ignored) {}
				
				if (check2) {
					boolean c = isVerified(context2);
					listener.onResult(c);
				}
			}

			@Override
			public void onFinish() {
				// Reports false whenever the cache was not valid at init, whatever onMessage
				// reported.
				if (listener != null && check2) {
					listener.onResult(false);
				}
			}
		}).startTask();
		
		return 1;
	}
	
	/**
	 * Returns "" when the lookup throws, such as with no meta-data bundle, and null when the
	 * bundle lacks the key.
	 */
	private static String readAppKey(Context context) {
		String appKey = "";
		try {
			appKey = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString(APP_KEY_META);
		} catch (Exception ignored) {}
		return appKey;
	}
}
