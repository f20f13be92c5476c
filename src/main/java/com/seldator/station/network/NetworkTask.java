/*
 * Runs one HTTP request on whatever thread executes it, and keeps the outcome in fields that
 * callers read afterwards through getters. run() checks the cancel flag and network availability,
 * adds the common query tail for white-listed URLs, and sends a POST when a post list is set or a
 * GET otherwise. It maps the response code to a status and error reason, then reads successful
 * bodies into memory in processHttpOk. Each stage is reported through Listener.statusChanged, and
 * every path that gets past the network check ends with an END notification. The static uploadFile
 * sends a file as a multipart POST on its own HttpURLConnection.
 */
package com.seldator.station.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.BufferedHeader;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Http请求task,支持Get和Post请求
 * 
 */
public class NetworkTask implements Runnable {
	private String urlString = null;

	/**
	 * Name/value pairs added as request headers on both GET and POST; null means no extra headers.
	 */
	private ArrayList<BasicNameValuePair> headerList = null;
	/**
	 * Choosing the method depends on this being null or not: any non-null list, even an empty one,
	 * makes run() send a POST.
	 */
	private ArrayList<BasicNameValuePair> postList = null;
	private boolean isJson = false;
	/**
	 * Holds the Base64 of "user:password" without line wraps, sent as "Basic " credentials; it
	 * stays null while no non-empty user has been given.
	 */
	private String authorization = null;

	private Context context;
	private Listener listener = null;
	/**
	 * Filled only by processHttpOk, so it stays null for requests that never reach a 2xx response.
	 */
	private Header header[];
	private String cookies[];

	/**
	 * Public flag that run() and processHttpOk poll at set points: before the request, after
	 * execute returns, and before each read of the body. Setting it does not interrupt a request
	 * already in flight.
	 */
	public boolean cancel = false;
	public boolean running = false;

	private int responseCode;
	private long contentLength;
	private long receivedLength;
	private String contentType = null;
	private String contentEncoding = null;
	private byte[] responseContent = null;

	/**
	 * Reset to CREATE by reset(); a task whose body was handed off as DOWNLOAD stays at START.
	 */
	private int status = NetworkTask.Status.CREATE;
	private int errorReason = ErrorReason.OTHER;

	/**
	 * Holds the exception message from the last failure; getResponseContent prefers it over the
	 * reason-based messages whenever it is non-empty.
	 */
	public String err = "";

	/**
	 * One client per task, so the timeouts set in the constructor apply only to this task's
	 * requests.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	public void setHeaderList(ArrayList<BasicNameValuePair> list) {
		this.headerList = list;
	}

	public void setPostList(ArrayList<BasicNameValuePair> list) {
		this.postList = list;
	}

	public void setIsJson(boolean json) {
		this.isJson = json;
	}

	// 设置HTTP认证
	public void setAuthorization(String user, String password) {
		// An empty or null user leaves any earlier value in place. The bytes come from the
		// platform default charset.
		if (!TextUtils.isEmpty(user))
			this.authorization = Base64.encodeToString((user + ":" + password)
					.getBytes(), Base64.NO_WRAP);
	}

	public class Status {
		public static final int CREATE = 1;
		public static final int START = 2;
		public static final int COMPLETE = 3;
		public static final int CANCELED = 4;
		public static final int ERROR = 5;
		public static final int DOWNLOAD = 6;
		public static final int END = 7;
	}

	/**
	 * TIMEOUT and INVALID_HTTP_URL share the value 2, so a reader of getErrorReason cannot tell
	 * them apart.
	 */
	public class ErrorReason {
		public static final int OTHER = 0;
		public static final int NONE_NETWORK_FOUNT = 1;
		public static final int TIMEOUT = 2;
		public static final int INVALID_HTTP_URL = 2;
		public static final int NORESPONCE = 3;
		public static final int REDIRECT = 4;
		public static final int UNAUTHORIZED = 5;

		public static final int NO_PAGE = 6;
	}

	public interface Listener {
		public void statusChanged(NetworkTask networkTask, int status);
	}

	/**
	 * Both the connect and socket-read timeouts are 15000 ms. A connect timeout reaches run() as
	 * ConnectTimeoutException and becomes TIMEOUT.
	 */
	public NetworkTask(Context context, String urlString, Listener listener) {
		this.context = context;
		this.listener = listener;
		this.urlString = urlString;

		httpClient.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				15000);
	}

	/**
	 * Clears the result and flags so the same task can run again. The URL, header list, post list,
	 * JSON flag and credentials are kept.
	 */
	public void reset() {
		this.cancel = false;
		this.running = false;

		this.responseCode = 0;
		this.contentLength = 0;
		this.receivedLength = 0;
		this.contentType = null;
		this.contentEncoding = null;
		this.responseContent = null;
		this.status = NetworkTask.Status.CREATE;
		this.errorReason = ErrorReason.OTHER;
	}

	@Override
	public void run() {
		this.running = true;

		// A cancel before the start reports only CANCELED; no END follows on this path.
		if (cancel) {
			status = Status.CANCELED;
			listener.statusChanged(this, status);
			running = false;
			return;
		}
		status = Status.START;
		listener.statusChanged(this, status);

		// 检查网络
		String osNetType = NetworkUtil.getNetTypeName(context);
		// A null or empty network type name from NetworkUtil is treated as having no connection.
		// Both ERROR and END are sent here, because this return lies outside the try whose finally
		// sends END.
		if (null == osNetType || "" == osNetType) {
			status = Status.ERROR;
			errorReason = ErrorReason.NONE_NETWORK_FOUNT;
			listener.statusChanged(this, status);
			listener.statusChanged(this, Status.END);
			running = false;
			return;
		}
		// 构造url,拼接公共参数
		String url = buildurl(urlString);
		try {
			HttpResponse httpResponse = null;
			// 如果postList不为空，则为Http Post请求
			if (null != postList) {
				
				HttpPost httpPost = new HttpPost(url);
				if (null != headerList) {
					for (BasicNameValuePair temp : headerList) {
						httpPost.addHeader(temp.getName(), temp.getValue());
					}
				}
				if (authorization != null)
					httpPost.setHeader("Authorization", "Basic "
							+ authorization);

				try {
					// 判断编码格式
					if (isJson) {
						// The JSON body is flat: each pair becomes a string field, and a repeated
						// name keeps only its last value.
						JSONObject object = new JSONObject();
						for (BasicNameValuePair temp : postList) {
							String key = temp.getName();
							String value = temp.getValue();
							object.put(key, value);
						}
						StringEntity se = new StringEntity(object.toString(),
								"utf-8");
						httpPost.setHeader("Content-Type",
								"application/json; charset=UTF-8");
						httpPost.setHeader("Accept", "application/json");
						httpPost.setHeader("Accept-Encoding", "gzip");
						httpPost.setEntity(se);
					} else {
						UrlEncodedFormEntity postEntity = null;
						postEntity = new UrlEncodedFormEntity(postList, "UTF-8");
						httpPost.setHeader("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						httpPost.setEntity(postEntity);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					status = Status.ERROR;
					errorReason = ErrorReason.OTHER;
					listener.statusChanged(this, status);
					// This return is inside the outer try, so the finally still sends END.
					return;
				}
				httpResponse = httpClient.execute(httpPost);
			} else {
				// 如果postList为空，则为Http Get请求
				HttpGet httpGet = new HttpGet(url);
				if (null != headerList) {
					for (NameValuePair temp : headerList) {
						httpGet.addHeader(temp.getName(), temp.getValue());
					}
				}
				if (authorization != null)
					httpGet.setHeader("Authorization", "Basic "
							+ authorization);
				httpResponse = httpClient.execute(httpGet);
			}

			// Checked after execute returns, so a cancel during the network call still drops a
			// response that has already arrived.
			if (cancel) {
				status = Status.CANCELED;
				listener.statusChanged(this, status);

				return;
			}

			if (httpResponse == null) {
				status = Status.ERROR;
				errorReason = ErrorReason.NORESPONCE;
				listener.statusChanged(this, status);

				return;
			}

			responseCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 through 206 read the body. For example, 304 or 500 falls to default with
			// reason OTHER and leaves the response unread.
			switch (responseCode) {
			case 200:
			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:
				processHttpOk(httpResponse);
				break;
			case 301:
			case 302: 
			case 303: 
				status = Status.ERROR;
				errorReason = ErrorReason.REDIRECT;
				listener.statusChanged(this, status);
				break;
			case 401:
				status = Status.ERROR;
				errorReason = ErrorReason.UNAUTHORIZED;
				listener.statusChanged(this, status);
				break;
			case 403: 
				status = Status.ERROR;
				errorReason = ErrorReason.OTHER;
				listener.statusChanged(this, status);
				break;
			case 404:
				status = Status.ERROR;
				errorReason = ErrorReason.NO_PAGE;
				listener.statusChanged(this, status);
				break;
			default:
				status = Status.ERROR;
				errorReason = ErrorReason.OTHER;
				listener.statusChanged(this, status);
				break;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			status = Status.ERROR;
			errorReason = ErrorReason.TIMEOUT;

			listener.statusChanged(this, status);
		} catch (ClientProtocolException e) {
			err = "" + e.getMessage();
			e.printStackTrace();
			status = Status.ERROR;
			errorReason = ErrorReason.OTHER;
			listener.statusChanged(this, status);

		} catch (Exception e) {
			err = "" + e.getMessage();
			e.printStackTrace();
			status = Status.ERROR;
			errorReason = ErrorReason.OTHER;
			listener.statusChanged(this, status);

		} finally {
			// Runs after every outcome inside the try, including the early returns, so END is
			// always the last notification of a run that got past the network check.
			listener.statusChanged(this, Status.END);
			running = false;
		}
	}

	/**
	 * Headers and cookies are captured before the content-type check, so they are available even
	 * when the body is handed off. contentLength is whatever the entity reports, which may be
	 * negative when the length is unknown.
	 */
	private void processHttpOk(HttpResponse httpResponse) throws IOException {
		byte[] buff = new byte[1024];

		HttpEntity entity = httpResponse.getEntity();

		header = httpResponse.getAllHeaders();
		getCookies(httpResponse);

		contentLength = entity.getContentLength();
		if (entity.getContentType() != null) {
			contentType = entity.getContentType().getValue();
			// A type containing "json" is read into memory. Any other "application/..." type, such
			// as application/octet-stream, reports DOWNLOAD and returns with the stream unread and
			// the status still at START. Text types and entities with no type are read too.
			if (contentType.indexOf("json") > -1) {
				// JSON 内容在下面读取
			} else if (contentType.startsWith("application")) {
				listener.statusChanged(this, Status.DOWNLOAD);
				return;
			}
		}

		if (entity.getContentEncoding() != null) {
			contentEncoding = entity.getContentEncoding().getValue();
		}

		InputStream is = entity.getContent();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			int len = 0;
			while (true) {
				if (cancel) {
					status = Status.CANCELED;
					listener.statusChanged(this, status);
					return;
				}

				// read returns -1 at end of stream; a 0 return simply loops again. receivedLength
				// grows as chunks arrive, so other threads can poll it for progress.
				len = is.read(buff);
				if (len > 0) {
					receivedLength += len;
					baos.write(buff, 0, len);
				}

				if (len < 0) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = Status.ERROR;
			errorReason = ErrorReason.OTHER;
			err = "" + e.getMessage();
			listener.statusChanged(this, status);

			return;
		} finally {
			try {
				is.close();
			} catch (Exception e) {

			}
			try {
				baos.close();
			} catch (Exception e) {

			}
		}

		// Reached only after a full read. A cancel or read error returns earlier and leaves
		// responseContent null.
		responseContent = baos.toByteArray();
		status = Status.COMPLETE;
		listener.statusChanged(this, status);
	}

	/**
	 * Builds the cookie list from the header field set just before in processHttpOk, not from the
	 * response argument. Each header named exactly "Set-Cookie" contributes its raw value, and the
	 * result is an empty array when there are none.
	 */
	public void getCookies(HttpResponse httpResponse) {
		Vector<String> cookies = new Vector<String>();
		for (int i = 0; header != null && i < header.length; i++) {
			BufferedHeader h = (BufferedHeader) header[i];
			if ("Set-Cookie".equals(h.getName()))
				cookies.add(h.getValue());
		}
		this.cookies = new String[cookies.size()];
		cookies.copyInto(this.cookies);
	}

	public void cancel() {
		this.cancel = true;
	}

	public Header[] getHeaders() {
		return this.header;
	}

	public String[] getCookies() {
		return this.cookies;
	}

	/**
	 * On any status other than COMPLETE, this replaces responseContent with a UTF-8 error message
	 * and returns that instead. The message is chosen in order: err if non-empty, then the cancel
	 * message, then the reason. Reasons the switch does not list, such as REDIRECT or
	 * NONE_NETWORK_FOUNT, keep the default unknown-error text.
	 */
	public byte[] getResponseContent() {
		if (Status.COMPLETE == status) {
			return responseContent;
		}

		String errStr = "未知错误";
		if (!"".equals(err)) {
			errStr = err;
		} else if (Status.CANCELED == status) {
			errStr = "请求已取消";
		} else {
			switch (errorReason) {
			case ErrorReason.OTHER:
				errStr = "其它错误";
				break;
			case ErrorReason.TIMEOUT:
				errStr = "连接已超时";
				break;
			case ErrorReason.NO_PAGE:
				errStr = "页面找不不到";
				break;
			case ErrorReason.UNAUTHORIZED:
				errStr = "需要认证";
				break;

			}
		}

		try {
			this.responseContent = errStr.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseContent;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public long getContentLength() {
		return contentLength;
	}

	public long getReceivedLength() {
		return receivedLength;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContentEncoding() {
		return contentEncoding;
	}

	public int getStatus() {
		return status;
	}

	public int getErrorReason() {
		return errorReason;
	}

	public String getUrlString() {
		return urlString;
	}

	protected void setStatus(int status) {
		this.status = status;
	}

	public Context getContext() {
		return context;
	}

	protected void setResponseContent(byte[] content) {
		this.responseContent = content;
	}

	private String buildurl(String url) {
		if (Env.isWhiteList(urlString)) {
			String urltail = Env.getUrlTail(context);
			if (url.indexOf("?") < 0)
				url = url + "?";
			if (url.indexOf('=') > 0)
				url = url + "&";

			url = url + urltail;
		}

		return url;
	}

	/**
	 * Sends the file as a single multipart part named "file" and returns the response body with
	 * each line ending in "\n". On failure it returns the exception message, appended to any body
	 * text already read.
	 */
	public static final String uploadFile(String RequestURL, File file) {
		StringBuffer sb = new StringBuffer();
		try {
			String BOUNDARY = "---------------------------7da2137580612"; // 设置边界
			String fileName = file.getName();
			String dispo = "Content-Disposition: form-data; name=\"" + "file"
					+ "\"; filename=\"" + fileName + "\"\r\n";
			String image = "Content-Type: application/octet-stream\r\n\r\n";

			String fieldsStart = "--" + BOUNDARY + "\r\n" + dispo + image;

			String endItem = "\r\n--" + BOUNDARY + "--\r\n";

			byte[] start = fieldsStart.getBytes("UTF-8");
			byte[] end = endItem.getBytes("UTF-8");

			// 初始化一个httpURLConnection链接
			URL url = new URL(RequestURL);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// 设置请求方法为post你必须大写
			httpURLConnection.setRequestMethod("POST");
			// 设置请求头
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			// The declared length must match the bytes written: the opening boundary and part
			// headers, then the raw file, then the closing boundary. The file length is read here,
			// so a file that changes before or during the upload makes the two differ.
			httpURLConnection.setRequestProperty("Content-Length",
					String.valueOf(start.length + file.length() + end.length));

			httpURLConnection.setDoOutput(true);

			OutputStream os = httpURLConnection.getOutputStream();
			InputStream is = new FileInputStream(file); // 获取文件输入流
			os.write(start); // 写入post提的的头部
			int len;
			byte[] fileBuf = new byte[4096]; // 设置上传缓冲区
			while ((len = is.read(fileBuf)) != -1) { // 读取文件
				os.write(fileBuf, 0, len); // 把文件写到输出流
			}
			os.write(end);
			is.close(); // 关闭文件输入流
			os.flush(); // 清空缓存区,提交数据
			os.close();

			// getInputStream sends the request and waits for the reply. A 4xx or 5xx status makes
			// it throw, which ends up in the catch as the returned message.
			InputStream in = httpURLConnection.getInputStream(); // 获取服务器端的反馈
			InputStreamReader is_r = new InputStreamReader(in, "utf-8");
			BufferedReader buffer = new BufferedReader(is_r);

			String inputLine = null;
			while ((inputLine = buffer.readLine()) != null) {
				sb.append(inputLine).append("\n");
			}

			in.close();
		} catch (Exception e) {
			sb.append(e.getMessage());
		}
		return sb.toString();
	}
}
