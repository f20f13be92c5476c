/*
 * One-shot HTTP GET built on BaseHttpTask. The constructor stores the context, query bundle, path
 * and callback. On the worker thread, sendRequest joins the current base URL, the path and the
 * encoded bundle, runs the GET, and stores the body in response, or null if anything throws. Back
 * on the UI thread, onPostExecute calls deliverResult, which sets an error message on failure and
 * passes response to the callback. A cancelled task goes to onCancelled instead, so the callback
 * gets onCancel rather than onResult.
 */
package com.bratetix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpRequestTask extends BaseHttpTask {

	private RequestCallback callback;
	private String urlPath;
	private Bundle paramsBundle;
	private String requestUrl;
	/**
	 * Written only in sendRequest and read in deliverResult. Null is the only failure signal.
	 */
	private String response;
	private Context context;
	/**
	 * Set only when response is null.
	 */
	private String errorMessage = null;
	
	/**
	 * bundle may be null, in which case no query text is appended. context may also be null, and
	 * deliverResult then skips the network check.
	 */
	public HttpRequestTask(Context ctx,Bundle bundle, String path, RequestCallback cb) {
		this.context = ctx; 
		this.paramsBundle = bundle;
		this.urlPath = path;
		this.callback = cb;
	}
	   
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Void sendRequest() {
		
		try {
			StringBuilder urlBuilder = new StringBuilder();
	        // The base URL comes from ApiConfig.getCurrentUrl at send time, so a station.server
	        // property set before this point is honoured. The encoded bundle is appended directly,
	        // with no separator added here.
	        urlBuilder.append(ApiConfig.getCurrentUrl()).append(urlPath);
	        if (paramsBundle != null)
	            urlBuilder.append(UrlParamEncoder.encode(paramsBundle));
	        requestUrl = urlBuilder.toString();
	        HttpGet httpGet = new HttpGet(requestUrl);
	        httpGet.addHeader("Content-Type", "application/json; charset=UTF-8");
	        HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, ApiConfig.connectTimeout);
			HttpConnectionParams.setSoTimeout(param, ApiConfig.socketTimeout);
			DefaultHttpClient httpClient = null;
			// Builds the client the same way as createHttpClient. This test is always false, so
			// the else branch applies the 18000/30000 ms timeouts.
			if("http://backend.example/api/".startsWith("https")){
				SchemeRegistry supportedSchemes = new SchemeRegistry();
				SocketFactory sf = PlainSocketFactory.getSocketFactory();
				supportedSchemes.register(new Scheme("http", sf, 80));
				//http访问方式
				SocketFactory sf1 = new SslSocketFactory();
				int port=443;//https访问方式的端口
				supportedSchemes.register(new Scheme("https", sf1, port));
				//https访问方式
				SocketFactory sf2 = new SslSocketFactory();
				int port2=8443;//另一个配置https访问方式的端口
				supportedSchemes.register(new Scheme("https", sf2, port2));
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 60000);
				HttpConnectionParams.setSoTimeout(params, 60000);
				params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
				params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
				params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				ClientConnectionManager ccm = new SingleClientConnManager(params, supportedSchemes);
				httpClient = new DefaultHttpClient(ccm,params);
			}else{
				httpClient = new DefaultHttpClient(param);
			}
			httpClient.setRedirectHandler(new NoRedirectHandler());
			HttpResponse doResponse = httpClient.execute(httpGet);
			// The status code is not checked, so an error page's body is returned as a normal
			// result. The body is always decoded as UTF-8.
			response = EntityUtils.toString(doResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
			// Any failure, including timeouts, unknown hosts and a null entity, becomes a null
			// response.
			response = null;
		}
		// The null Void result is passed to onPostExecute but ignored there.
		return null;
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancel, so onResult is never reached
		// for a cancelled task.
		callback.onCancel();
		super.onCancelled();
	}

	private void deliverResult() {  

		if (response == null) {
			// 调用失败
			if (context != null) {
				ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean networkConnected = false;
				if (manager != null) {
					NetworkInfo info = manager.getActiveNetworkInfo();
					// Counts as connected only when an active network exists and reports itself
					// available.
					networkConnected = info != null && info.isAvailable();
				}
				
				// Both branches, and the no-context branch below, assign the same text, so network
				// state does not change the message.
				if (!networkConnected)
					errorMessage = "请检查您的网络或稍候重试";
				else
					errorMessage = "请检查您的网络或稍候重试";
			} else {
				errorMessage = "请检查您的网络或稍候重试";
			}
		} 
		
		// The callback receives null on failure and must handle it. A null callback silently drops
		// the result.
		if (callback != null)
			callback.onResult(response); 
	}

	@Override
	protected void onPostExecute(Object result) { 
		deliverResult();
	}
}
