package com.bratetix.network;

public final class ApiConfig {
	// 主机域名
	private static final String baseUrl = "http://backend.example/api/";
	private static final String backupUrl = "http://203.0.113.10:21501/api/";
	private static String currentUrl = ApiConfig.baseUrl;
	// 此处定义应用名称  
	private static String appName = "VerifySDK";
	public static final Integer connectTimeout = 18000;
	public static final Integer socketTimeout = 30000;
}
