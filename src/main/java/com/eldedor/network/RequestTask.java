/*
 * GET request task built on HttpTask: request joins ServerConfig.getCurrentUrl, the path and a
 * query string from the params Bundle, sends it on a background thread with redirects disabled and
 * stores the body in response. Any exception leaves response null. onPostExecute then sets
 * errorMessage for a failed call and passes response, null or not, to RequestCallback.onMessage; a
 * cancelled task reports onFinish instead.
 */
package com.eldedor.network;

import android.content.Context;
import android.os.Bundle;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求异步任务
 */
public final class RequestTask extends HttpTask {
    // 环境上下文实例
    private Context context;
    // 请求参数
    private Bundle params;
    // 请求接口路径
    private String path;
    // 接口请求错误信息
    private String errorMessage = null;
    // URL
    private String url;
    // 服务端返回
    private String response;
    // 回调实例
    private RequestCallback callback;
    
    // 构造函数
    public RequestTask(
            Context context,
            Bundle params,
            String path,
            RequestCallback callback) {
        // context is used only for the connectivity check after a failure; with a null callback
        // onPostExecute reports nothing.
        this.context = context;
        this.params = params;
        this.path = path;
        this.callback = callback;
    }
    
    @Override
    protected final void onPreExecute() {}
    
    @Override
    protected final Void request() {
        // One try covers every step, so any exception, from URL encoding to reading the body, ends
        // with response null.
        try {
            // 拼接请求URL
            StringBuilder sb = new StringBuilder();
            sb.append(ServerConfig.getCurrentUrl());
            // path is appended as given with no separator; with params {id: "7"} and path a/list
            // the URL becomes the base followed by a/list?id=7.
            sb.append(path);
            if (this.params != null) {
                sb.append(NetUtils.buildQuery(this.params));
            }
            this.url = sb.toString();
            
            // 初始化请求
            HttpGet get = new HttpGet(this.url);
            
            // 设置HTTP请求头
            get.addHeader("Content-Type", "application/json; charset=UTF-8");
            
            // 创建HttpClient
            DefaultHttpClient httpClient;
            
            // Same client setup as HttpTask.createHttpClient: ServerConfig timeouts, and the https
            // branch is not taken because the tested literal starts with http:.
            BasicHttpParams params = new BasicHttpParams(); 
            HttpConnectionParams.setConnectionTimeout(params, ServerConfig.connectTimeout);
            HttpConnectionParams.setSoTimeout(params, ServerConfig.readTimeout);
            
            if ("http://app.server.example/MomaAppService/".startsWith("https")) {
    	        SchemeRegistry schemeRegistry = new SchemeRegistry();    
    	        schemeRegistry.register(
    	                new Scheme("http", PlainSocketFactory.getSocketFactory(),80));    
    	        schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(),443));
    	        schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 8443));
    	        
    	        HttpParams pp = new BasicHttpParams();

    	        HttpConnectionParams.setConnectionTimeout(pp, 60000);
    	        HttpConnectionParams.setSoTimeout(pp, 60000);

    	        pp.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
    	        pp.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, 
    	        		new ConnPerRouteBean(30));
    	        pp.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

    	        HttpProtocolParams.setVersion(pp, HttpVersion.HTTP_1_1);

    	        SingleClientConnManager mgr = new SingleClientConnManager(pp, schemeRegistry);
    	        httpClient = new DefaultHttpClient(mgr, pp);
            } else {
            	httpClient = new DefaultHttpClient(params);
            }
            // Redirects are not followed, so a 3xx response is read as the body like any other
            // status.
            httpClient.setRedirectHandler(new RedirectHandler() {
				@Override
				public boolean isRedirectRequested(HttpResponse arg0,
						HttpContext arg1) {
					return false;
				}
				
				@Override
				public URI getLocationURI(HttpResponse arg0, HttpContext arg1)
						throws ProtocolException {
					return null;
				}
			});
            // 发送请求
            HttpResponse httpResponse = httpClient.execute(get);
            
            // 取返回中所带的实体内容，并把编码转化为UTF-8
            this.response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch(Exception e) {
            // The status code is not examined, so any status with a body becomes the response;
            // EntityUtils decodes it with the declared charset, or UTF-8 when none is declared.
            this.response = null;
        }
        
        return null;
    }
    
    @Override
    protected final void onPostExecute(Void result) {
        // 如果遇到错误，取一个相应的错误信息
        if (this.response == null) {
            if (this.context != null) {
                // Both outcomes of the connectivity check give the same message; errorMessage
                // stays in this task and is not passed to the callback.
                this.errorMessage = NetUtils.isNetworkAvailable(this.context) ? "请检查您的网络或稍候重试" : "请检查您的网络或稍候重试";
            } else {
                this.errorMessage = "请检查您的网络或稍候重试";
            }
        }
        
        // 回调
        if (this.callback != null) {
            // onMessage receives null after any failure, so implementations must handle null.
            this.callback.onMessage(this.response);
        }
    }
    
    @Override
    protected final void onCancelled() {
    	// onMessage is not called for a cancelled task; onFinish is the only report.
    	this.callback.onFinish();
        super.onCancelled();
    }
    
    private void notifyCallback() {
        // Same error-message and onMessage steps as onPostExecute.
        if (this.response == null) {
            if (this.context != null) {
                this.errorMessage = NetUtils.isNetworkAvailable(this.context) ? "请检查您的网络或稍候重试" : "请检查您的网络或稍候重试";
            } else {
                this.errorMessage = "请检查您的网络或稍候重试";
            }
        }
        
        if (this.callback != null) {
            this.callback.onMessage(this.response);
        }
    }
    
}
