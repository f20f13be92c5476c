/*
 * Downloads an APK from the URL passed in the starting intent and checks that its signing
 * certificates match this app's own. If they match, it shows the file in a notification whose tap
 * opens the system installer, and it also opens the installer directly. onStartCommand starts a
 * worker thread that calls DownFile, and HttpDownload then drives the notification through the
 * RequestCallBack methods on that thread. The storage directory is set in onCreate before any
 * start request uses it, and one HttpDownload instance is reused so its busy flag can block a
 * second download.
 */
package com.seldator.station.upgrade;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.seldator.station.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class DownAPKService extends Service {
	private NotificationCompat.Builder builder;
	private HttpDownload mDownLoadHelper;
	/**
	 * One id for every notify and cancel call, so each progress update replaces the same
	 * notification instead of stacking new ones.
	 */
	private final int NotificationID = 0x010000;
	private NotificationManager mNotificationManager = null;
	private String APK_url = "";
	private String APK_dir = "";
	/**
	 * Fixed file name, so each download writes over the previous APK in the same directory.
	 */
	private String APK_name = "seldator_svs.apk";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before onStartCommand, which builds the target path from APK_dir.
		initAPKDir();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		// A null intent or an intent without "apk_url" leaves APK_url empty, and no download
		// starts.
		APK_url = (intent != null) ? intent.getStringExtra("apk_url") : null;
		if (!TextUtils.isEmpty(APK_url)) {
			// HttpDownload.download blocks on network and file I/O until it finishes, so it runs
			// off the main thread; every callback below also runs on this worker thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A start request that arrives while the shared helper reports a download in
					// progress is ignored.
					if ((mDownLoadHelper == null)
							|| (!mDownLoadHelper.isDownloading())) {
						DownFile(APK_url, APK_dir + APK_name);
					}
				}
			}).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void initAPKDir() {
		// External storage is used only when it is mounted; otherwise the app's private files
		// directory is used. Both paths end in "/" so APK_name can be appended directly.
		if (isHasSdcard()) {
			APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/seldator/download/";
		} else {
			APK_dir = getApplicationContext().getFilesDir().getAbsolutePath() + "/seldator/download/";
		}
		File destDir = new File(APK_dir);
		if (!destDir.exists()) {
			// The mkdirs result is not checked here; HttpDownload also creates the parent
			// directories before it writes.
			destDir.mkdirs();
		}
	}

	private boolean isHasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/** 下载最新的APK */
	private void DownFile(String file_url, String target_name) {
		// Created once and kept, so its isDownloading flag carries over between start requests.
		if (mDownLoadHelper == null) {
			mDownLoadHelper = new HttpDownload();
		}
		mDownLoadHelper.download(file_url, target_name,
				new HttpDownload.RequestCallBack() {
					@Override
					public void onStart() {
						// HttpDownload calls onStart before any other callback, so the manager and
						// builder set here already exist when onLoading, onSuccess and onFailure
						// use them.
						mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						builder = new NotificationCompat.Builder(getApplicationContext());
						builder.setSmallIcon(R.mipmap.ic_launcher);
						builder.setTicker(getString(R.string.upgradedlding));
						builder.setContentTitle(getApplicationName());
						builder.setContentText(getString(R.string.upgradedlding));
						builder.setNumber(0);
						builder.setAutoCancel(true);
						mNotificationManager.notify(NotificationID, builder.build());
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// setProgress takes ints, so the long byte counts are converted first.
						int x = Long.valueOf(current).intValue();
						int totalS = Long.valueOf(total).intValue();
						builder.setProgress(totalS, x, false);
						// For example, 512 of 2048 bytes gives 0.25, which getPercent shows as
						// "25.00%".
						builder.setContentInfo(getPercent(x, totalS));
						mNotificationManager.notify(NotificationID, builder.build());
					}

					@Override
					public void onSuccess(File responseInfo) {
						// An APK that cannot be parsed or is signed with other certificates is
						// deleted, and the service stops without offering an install.
						if (!hasAppSignature(responseInfo.getAbsolutePath())) {
							responseInfo.delete();
							mNotificationManager.cancel(NotificationID);
							stopSelf();
							return;
						}
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						// From Android 7 a file uri may not leave the app, and the installer can't read
						// the app's own files: it gets a content uri of the app's file provider
						Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
								? FileProvider.getUriForFile(DownAPKService.this, getPackageName() + ".fileprovider", responseInfo)
								: Uri.fromFile(responseInfo);

						// The APK MIME type makes the system route the intent to the package
						// installer.
						installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
						// NEW_TASK is needed to start an activity from a Service context; the read
						// grant lets the installer open the content URI.
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// Tapping the notification fires the same install intent again later.
						PendingIntent mPendingIntent = PendingIntent.getActivity(DownAPKService.this, 0,
								installIntent, 0);
						builder.setContentText(getString(R.string.upgradedlded));
						builder.setContentIntent(mPendingIntent);
						mNotificationManager.notify(NotificationID, builder.build());
						// 震动
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						// Vibrates for 1000 ms to signal that the download is complete.
						vibrator.vibrate(1000);
						stopSelf();
						startActivity(installIntent);
					}

					@Override
					public void onFailure(int errCode, String msg) {
						// On failure, only the progress notification is removed.
						mNotificationManager.cancel(NotificationID);
					}

					@Override
					public void onCancelled() {
						// Clears the helper's flag so that a later start request can download
						// again.
						mDownLoadHelper.cancel();
					}
				});
	}

	/* 格式化进度信息 */
	private String getPercent(int x, int total) {
		String result = "";// 接受百分比的值
		double x_double = x * 1.0;
		// The ratio of bytes received to the total; DecimalFormat "0.00%" multiplies it by 100 and
		// keeps two decimals.
		double tempresult = x_double / total;
		DecimalFormat df1 = new DecimalFormat("0.00%");
		result = df1.format(tempresult);
		return result;
	}

	/* 获取当前程序的名字 */
	private String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		// The label comes from the package manager entry for this app's own package.
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/* 校验下载的APK与当前程序签名一致 */
	private boolean hasAppSignature(String filePath) {
		PackageManager pm = getPackageManager();
		// Reads the signing certificates from the APK file itself; this returns null if the file
		// is not a readable package.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the certificates in order, so both arrays must have the same
			// length and every Signature must be equal at each position.
			return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the versionCode stored in the APK at filePath, or 0 when the path is empty or the
	 * file cannot be parsed.
	 */
	private int getSDCardVersion(String filePath) {
		int returnResult = 0;
		if (!TextUtils.isEmpty(filePath)) {
			PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				returnResult = packageInfo.versionCode;
			}
		}
		return returnResult;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
}
