/*
 * Central network settings: the service base URL returned by getCurrentUrl and the connect and
 * read timeouts, in milliseconds, that both HTTP client builders apply.
 */
package com.eldedor.network;

/**
 * 服务器配置类
 */
public final class ServerConfig {
    // 主网络请求URL
    private static final String PRIMARY_URL = "http://app.server.example/MomaAppService/";
    // 备份网络请求URL
    private static final String BACKUP_URL = "http://203.0.113.10:21501/MomaAppService/";
    // 当前网络请求URL
    private static String currentUrl = PRIMARY_URL;
    
    // SDK标识
    private static String sdkName = "VerifySDK";
    
    // 网络连接超时
    public static final Integer connectTimeout = 18000;
    
    // 网络超时
    public static final Integer readTimeout = 30000;
    
    public ServerConfig() {
        
    }
    
    // 设置了 station.server 时，主机（及备用IP）换成该地址，路径前缀 /MomaAppService/ 不变
    public static String getCurrentUrl() {
        String server = System.getProperty("station.server");
        // A property value X yields X/MomaAppService/, so a trailing slash on X gives a double
        // slash; null or empty falls back to currentUrl.
        return server == null || server.isEmpty() ? currentUrl : server + "/MomaAppService/";
    }
}
