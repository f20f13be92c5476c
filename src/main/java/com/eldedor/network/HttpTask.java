/*
 * Base AsyncTask for network calls: doInBackground runs request, which subclasses override and
 * which returns null here, and startTask launches the task on a shared executor. createHttpClient
 * builds an Apache HttpClient with the connect and read timeouts from ServerConfig and with
 * automatic redirects turned off.
 */
package com.eldedor.network;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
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

public class HttpTask extends AsyncTask<Void, Void, Void> {
    /**
     * Static, so every HttpTask instance in the app shares these ten threads.
     */
    private static final Executor TASK_EXECUTOR = Executors.newFixedThreadPool(10);

    @Override
    protected Void doInBackground(Void... params) {
        return request();
    }
    
    @SuppressLint("NewApi")
    public final void startTask() {
        // On newer platforms tasks run on one shared ten-thread pool rather than on the shared
        // serial executor.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.executeOnExecutor(
                    TASK_EXECUTOR, 
                    new Void[] {}
            );
        } else {
            this.execute(new Void[] {});
        }
    }
    
    /**
     * Default does nothing; subclasses such as RequestTask override it and do their work on the
     * background thread.
     */
    protected Void request() { return null; };
    
    // 创建HttpClient
    public static DefaultHttpClient createHttpClient() {
    	DefaultHttpClient client;
        
        HttpParams params = new BasicHttpParams(); 
        // ServerConfig timeouts are in milliseconds: 18000 to connect and 30000 for socket reads.
        HttpConnectionParams.setConnectionTimeout(params, ServerConfig.connectTimeout);
        HttpConnectionParams.setSoTimeout(params, ServerConfig.readTimeout);
        
        // The tested literal begins with http: rather than https, so the client is built from
        // params in the else branch; the https branch instead uses 60-second timeouts and a
        // SingleClientConnManager over a SchemeRegistry.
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
	        client = new DefaultHttpClient(mgr, pp);
        } else {
        	client = new DefaultHttpClient(params);
        }
        // isRedirectRequested returning false means 3xx responses go back to the caller as they
        // are instead of being followed, so getLocationURI is not consulted.
        client.setRedirectHandler(new RedirectHandler() {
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
        return client;
    }  
    
}
