/*
 * Base AsyncTask for HTTP calls. A subclass overrides sendRequest, which doInBackground runs on a
 * worker thread, and callers start it through executeTask. On newer platforms that runs it on a
 * shared pool instead of the default executor. createHttpClient builds an Apache client with the
 * ApiConfig timeouts that never follows redirects.
 */
package com.bratetix.network;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpVersion;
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

public class BaseHttpTask extends AsyncTask {

	/**
	 * Shared by every task instance, so at most 10 requests run at once and the rest queue. The
	 * pool's threads are never shut down.
	 */
	private static final ExecutorService TASK_EXECUTOR = Executors.newFixedThreadPool(10);

	@Override
	protected Void doInBackground(Object... arg0) {
		return sendRequest();
	}

	@SuppressLint("NewApi") 
	public final void executeTask() {
		
		// executeOnExecutor exists only from API 11, which is why the lint check is suppressed.
		// Older devices fall back to plain execute.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
	        super.executeOnExecutor(TASK_EXECUTOR, new Void[]{});
	    } else {
	        super.execute(new Void[]{});
	    }
	}
	
	/**
	 * The default does nothing and returns null, so a subclass that does not override this sends
	 * no request.
	 */
	protected Void sendRequest() {
		
		return null;
	}
	
	/**
	 * Returns a new client on each call. Nothing here shares connections between calls.
	 */
	public static DefaultHttpClient createHttpClient() {
		
		HttpParams param = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(param, ApiConfig.connectTimeout);
		HttpConnectionParams.setSoTimeout(param, ApiConfig.socketTimeout);
		DefaultHttpClient httpClient = null;
		// The literal starts with "http", not "https", so this test is always false. The else
		// branch runs, giving 18000 ms connect and 30000 ms socket timeouts, and the settings
		// inside this block never take effect.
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
		// Redirects are not followed, so a 3xx response is handed back to the caller as is.
		httpClient.setRedirectHandler(new NoRedirectHandler());
		return httpClient;
	}
}
