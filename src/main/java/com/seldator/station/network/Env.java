/*
 * Process-wide device and app environment kept in static fields. init(Activity) fills the screen
 * metrics, build and package version data, the host white list and the value read from the
 * from.txt asset. getUrlTail turns these statics plus a device identifier into a query string.
 * Calling it before init therefore yields vercode 0, from 1 and screen "1,1,1.0". A per-URL
 * user-agent table is matched by prefix and the white list by host suffix. Signature helpers hash
 * or parse the package signing certificate.
 */
package com.seldator.station.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.seldator.station.util.Md5Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

public class Env {
	private final static String TAG = "ENV";

	/**
	 * The three screen values stay at 1 until init or a getScreen* call overwrites them from
	 * DisplayMetrics.
	 */
	public static float density = 1;
	public static int screenWidth = 1;
	public static int screenHeight = 1;
	public static final Hashtable<String, Object> UA_LIST = new Hashtable<String, Object>();
	public static final Vector<String> WHITE_LIST = new Vector<String>();
	/**
	 * Holds the raw text of the from.txt asset, or "1" when it is missing or unreadable.
	 * getUrlTail sends it as from=.
	 */
	private static String from = "1";
	public static String deviceName = "";
	public static String sdkVersion = "";
	public static String releaseVersion = "";
	public static int versionCode = 0;
	public static String versionName = "";

	/**
	 * Needs an Activity that has a window. It should run before getUrlTail so the version and
	 * screen statics are filled.
	 */
	public final static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Env.density = dm.density;
		Env.screenWidth = dm.widthPixels;
		Env.screenHeight = dm.heightPixels;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = activity.getPackageManager();
		Env.deviceName = android.os.Build.MODEL;
		Env.sdkVersion = android.os.Build.VERSION.SDK;
		Env.releaseVersion = android.os.Build.VERSION.RELEASE;
		try {
			// On NameNotFoundException, versionName stays "" and versionCode stays 0.
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
			pm.getApplicationInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (WHITE_LIST != null) {
			// Clearing first keeps repeated init calls from adding duplicate hosts.
			WHITE_LIST.clear();
			WHITE_LIST.add("anyview.net");
			WHITE_LIST.add("pocai.me");
		}
		try {
			// Reads the whole asset in one read, sized by available(), and decodes it with the
			// default charset without trimming. A trailing newline in the file therefore ends up
			// in from.
			InputStream is = activity.getAssets().open("from.txt");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			Env.from = new String(buffer);
		} catch (Exception ex) {
			Env.from = "1";
		}
	}

	/**
	 * Besides width, this also refreshes density and height in the shared statics.
	 */
	public final static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Env.density = dm.density;
		Env.screenWidth = dm.widthPixels;
		Env.screenHeight = dm.heightPixels;
		return Env.screenWidth;
	}

	public final static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Env.density = dm.density;
		Env.screenWidth = dm.widthPixels;
		Env.screenHeight = dm.heightPixels;
		return Env.screenHeight;
	}

	/**
	 * Refreshes only density, leaving the stored width and height untouched.
	 */
	public final static float getDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Env.density = dm.density;
		return Env.density;
	}

	public static void setUa(String url, String ua) {
		if (url != null) {
			url = url.toLowerCase();
			if (!url.startsWith("http://")) {
				url = "http://" + url;
			}
			if (ua != null && !"".equals(ua)) {
				UA_LIST.put(url, ua);
			} else {
				UA_LIST.remove(url);
			}
		}
	}

	public static String getUa(String url) {
		try {
			url = url.toLowerCase();
			Enumeration<String> eml = UA_LIST.keys();
			while (eml.hasMoreElements()) {
				String key = eml.nextElement();
				if (url.startsWith(key)) {
					return (String) UA_LIST.get(key);
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Example: host "m.site.test" matches entry "site.test" through the "." suffix, while
	 * "badsite.test" does not.
	 */
	public static boolean isWhiteList(String url) {
		if (null != url) {
			String host = getHost(url);
			if (host == null)
				return false;
			for (int i = 0; i < WHITE_LIST.size(); i++) {
				String str = WHITE_LIST.elementAt(i);
				// Matches the url's host against a listed host or one of its subdomains.
				if (host.equals(str) || host.endsWith("." + str))
					return true;
			}
		}
		return false;
	}

	private static String getHost(String url) {
		// Uri.parse finds no host in "h.test/x" without a scheme, so one is added first.
		// "Sub.H.test/x" then yields "sub.h.test".
		if (url.indexOf("://") < 0) {
			url = "http://" + url;
		}
		String host = Uri.parse(url.trim()).getHost();
		return host == null ? null : host.toLowerCase();
	}

	/**
	 * Builds "idtype=…&aid=…&from=…&vercode=…&ver=…&model=…&screen=w,h,d" in that order, for
	 * example ending "&screen=1080,1920,3.0".
	 */
	public final static String getUrlTail(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = context.getPackageManager();

		StringBuffer sb = new StringBuffer();
		String idtype = "3";
		String aid = tm.getDeviceId();
		// When the telephony id is empty, idtype becomes "4" and the Wi-Fi MAC address is used
		// instead.
		if (TextUtils.isEmpty(aid)) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			idtype = "4";
			aid = wi.getMacAddress();
			if (!TextUtils.isEmpty(aid)) {
				// For "aa:bb:cc:dd:ee:ff", the first ':' fails match, replace removes every ':'
				// giving "aabbccddeeff", and the loop stops.
				int len = aid.length();
				for (int i = 0; i < len; i++) {
					String str = String.valueOf(aid.charAt(i));
					if (!match(str)) {
						aid = aid.replace(str, "");
						break;
					}
				}
			}
		}
		// Produces "[Android]MODEL,SDK,RELEASE". It is URL-encoded below, so the brackets and
		// commas are escaped.
		String model = "" + "[Android]" + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
		String ver = "";
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			ver = "" + info.versionCode;
			ver = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		sb.append("idtype=").append(idtype);
		sb.append("&aid=").append(aid);
		sb.append("&from=").append(from);
		// Uses the static versionCode filled by init, not the package info read just above.
		sb.append("&vercode=").append(Env.versionCode);
		try {
			sb.append("&ver=").append(URLEncoder.encode(ver, "UTF-8"));
			sb.append("&model=").append(URLEncoder.encode(model, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("&screen=").append(screenWidth + "," + screenHeight + "," + density);
		return sb.toString();
	}

	/**
	 * Tests a single character against the class, where the commas inside the brackets count as
	 * literal characters. The pattern is recompiled on every call.
	 */
	private static boolean match(String chars) {
		try {
			String reg = "[a-z,A-Z,0-9]";
			Pattern p = Pattern.compile(reg);
			return p.matcher(chars).matches();
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Joins toCharsString of every signature in array order and MD5-hashes the result through
	 * Md5Util. Any failure returns "".
	 */
	public static final String getSignature(Context context, String pkgName) {
		String result = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			StringBuffer buff = new StringBuffer();
			for (Signature signature : signatures) {
				buff.append(signature.toCharsString());
			}
			String signatureStr = buff.toString();
			result = Md5Util.getMD5(signatureStr);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	/**
	 * Parses the bytes as an X.509 certificate and prints its public key and serial number to
	 * standard output. A CertificateException is only printed.
	 */
	public static final void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * releaseSign must be non-null, since equals is called on it. The comparison is
	 * case-sensitive, so it must use the same case as Md5Util's output.
	 */
	public static final boolean isReleased(Context context, String pkgName, String releaseSign) {
		boolean result = false;
		String signature = getSignature(context, pkgName);

		System.out.println("signature = " + signature);

		result = releaseSign.equals(signature);
		return result;
	}

	/**
	 * Delegates to MAsyncTask.getCurrrentId; the one-argument overload passes false.
	 */
	public final static String getDeviceID(Context context, boolean combom) {
		return MAsyncTask.getCurrrentId(context);
	}

	public final static String getDeviceID(Context context) {
		return getDeviceID(context, false);
	}

	public final static String getDeviceName() {
		return android.os.Build.MODEL;
	}

	public final static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String UUID(Context context) {
		// Returns a new random value on every call, so two calls never give the same id.
		return java.util.UUID.randomUUID().toString();
	}

	/**
	 * 获取应用程序版本号
	 */
	public static int getAppVersionCode(Context context) {
		// Stays -1 when the package lookup fails.
		int versionCode = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionCode;
	}
	/**
	 * 获取应用程序版本名称信息
	 */
	public static String getAppVersionName(Context context) {
		// Returns "" when the name is null, empty or the lookup fails.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
}
