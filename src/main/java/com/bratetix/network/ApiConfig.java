/*
 * Holds the request base URL and the HTTP timeouts used when building clients. getCurrentUrl lets
 * the station.server system property override the stored host at every call.
 */
package com.bratetix.network;

public final class ApiConfig {
	// 主机域名
	private static final String baseUrl = "http://backend.example/api/";
	private static final String backupUrl = "http://203.0.113.10:21501/api/";
	private static String currentUrl = ApiConfig.baseUrl;
	// 此处定义应用名称  
	private static String appName = "VerifySDK";
	/**
	 * Both timeouts are in milliseconds and are unboxed to int when passed to
	 * HttpConnectionParams.
	 */
	public static final Integer connectTimeout = 18000;
	public static final Integer socketTimeout = 30000;

	// 设置了 station.server 时，主机（及备用IP）换成该地址，路径前缀 /api/ 不变
	public static String getCurrentUrl() {
		String server = System.getProperty("station.server");
		return server == null || server.isEmpty() ? currentUrl : server + "/api/";
	}
}
