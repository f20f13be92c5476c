/*
 * Static entry point that hands audio work to AudioController. startRecord delays the real start
 * by two seconds, and the shared counter index lets any later startRecord or stopRecord cancel
 * that pending start. Open requests are refused with an error log and no callback unless
 * SdkInitializer.isVerified reports a verification stored earlier that is still within its valid
 * days.
 */
package com.eldedor.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.eldedor.core.AudioController;
import com.eldedor.core.SdkInitializer;

import java.util.List;

public class EldeDorInterface {
	// 音频类型
	public static final int TYPE_COMMUNITY = 1; // 社区音频
	public static final int TYPE_OFFICIAL = 2;
	
	/**
	 * Bumped by every startRecord and stopRecord; a delayed start compares it with the value it
	 * captured and runs only if neither has been called since.
	 */
	private static long index = 0;
	private static boolean isShow = false;
	
	public static void init(int type, Context context, InitCallback initCallback) {
		AudioController.init(type, context, initCallback);
	}
	
	public static void startRecord(final Activity activity) {
		isShow = true;
		
		index += 1;
		// new Handler() below binds to the calling thread's Looper, so startRecord must run on a
		// thread that has one, such as the main thread.
		final long indexF = index;
		
		// 延迟 2 秒开始识别
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: startRecord then stopRecord within two seconds moves index from 1 to 2,
				// so the task that captured 1 skips recording.
				if (isForeground(activity) && index == indexF) { // 判断页面位于前台
					AudioController.startRecord(activity);
				}
			}
		}, 2 * 1000);
	}
	
	private static boolean isForeground(Activity activity) {
		return isForeground(activity, activity.getClass().getName());
	}
	
	private static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className))
			return false;
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is fetched, and the match is on the class name alone, so
		// another instance of the same activity class also passes.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName()))
				return true;
		}
		
		return false;
	}
	
	public static void stopRecord() {
		isShow = false;
		
		index += 1;
		AudioController.stopRecord();
	}
	
	public static void setAutoOpen(Activity activity, List<AudioKey> listToOpen, int count, OpenCallback openCallback) {
		if (!SdkInitializer.isVerified(activity)) {
			Log.e("EldeDorInterface", "audio sdk no usable");
			return;
		}
		AudioController.setAutoOpen(activity, listToOpen, count, openCallback);
	}
	
	public static void enableAutoOpen(boolean enable) {
		AudioController.enableAutoOpen(enable);
	}
	
	public static void startManualOpen(Activity activity, AudioKey audioKeyToOpen, int count, OpenCallback openCallback) {
		if (!SdkInitializer.isVerified(activity)) {
			Log.e("EldeDorInterface", "audio sdk no usable");
			return;
		}
		AudioController.startManualOpen(activity, audioKeyToOpen, count, openCallback);
	}
	
	public static void startManualOpen(Activity activity, List<AudioKey> audioKeysToOpen, int count, OpenCallback openCallback) {
		if (!SdkInitializer.isVerified(activity)) {
			Log.e("EldeDorInterface", "audio sdk no usable");
			return;
		}
		AudioController.startManualOpenList(activity, audioKeysToOpen, count, openCallback);
	}
	
	public static void stopSend() {
		AudioController.stopSend();
	}
}
