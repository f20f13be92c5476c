/*
 * Streams an HTTP GET response into a file and reports each step through a RequestCallBack.
 * download runs synchronously on the calling thread: it calls onStart, then onLoading after each
 * chunk, then either onSuccess or onFailure. cancel clears a shared flag that the read loop checks
 * after each chunk. Success needs a known, nonzero content length that equals the number of bytes
 * written.
 */
package com.seldator.station.upgrade;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownload {
	/**
	 * Each read takes up to 10240 bytes, so onLoading is called at most once per 10 KB.
	 */
	private final static int cache = 10 * 1024;// 10KB
	private RequestCallBack mCallBack;
	/**
	 * Set while the read loop runs; cancel() clears it from another thread to stop the loop.
	 */
	private boolean isDownloading = false;

	@SuppressWarnings("unused")
	public HttpDownload download(String url, String filepath,
			RequestCallBack callBack) {

		try {
			this.mCallBack = callBack;
			if (this.mCallBack != null) {
				// onStart is called before the inputs are checked, so even an empty URL or path
				// gets onStart followed by onFailure.
				mCallBack.onStart();
			}
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filepath)) {
				// begin to download
				isDownloading = true;
				HttpClient client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);
				// GET then return data
				HttpResponse response = client.execute(httpget);
				// get the entity of return data
				HttpEntity entity = response.getEntity();
				// get the response content stream
				InputStream is = entity.getContent();
				File file = new File(filepath);
				file.getParentFile().mkdirs();
				FileOutputStream fileout = new FileOutputStream(file);
				/** cache */
				byte[] buffer = new byte[cache];
				int ch = 0;
				long current = 0;
				// The content length is -1 when the server does not send one, and the check at the
				// end then reports that as a failure.
				long total = entity.getContentLength();

				while ((ch = is.read(buffer)) != -1) {
					current += ch;
					fileout.write(buffer, 0, ch);
					if (this.mCallBack != null) {
						mCallBack.onLoading(total, current, true);
					}
					// Cancellation is checked only after a chunk is written; it calls onCancelled
					// and then falls through to the length check, which reports the partial file
					// as a failure.
					if (!isDownloading) {
						if (mCallBack != null) {
							mCallBack.onCancelled();
						}
						break;
					}
				}

				is.close();
				fileout.flush();
				fileout.close();

				// For example, a total of 2048 with only 1024 bytes read fails, as does a response
				// of length 0.
				if (total == 0 || current != total || !file.exists()
						|| !file.isFile()) {
					if (this.mCallBack != null) {
						mCallBack.onFailure(1, "");
					}
				} else {
					if (this.mCallBack != null) {
						mCallBack.onSuccess(file);
					}
				}
				isDownloading = false;
				return this;
			} else {
				if (this.mCallBack != null) {
					mCallBack.onFailure(1, "url or filepath");
				}
			}
		} catch (Exception e) {
			// view the HTTP connect error info
			e.printStackTrace();
			// Any exception, from the connection or from file I/O, is reported as code 1 with the
			// exception's message.
			if (this.mCallBack != null) {
				mCallBack.onFailure(1, e.getMessage());
			}
			isDownloading = false;
		}
		return this;
	}

	/** output data */
	public static void outHeaders(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		for (int i = 0; i < headers.length; i++) {
			System.out.println(headers[i]);
		}
	}

	public void cancel() {
		isDownloading = false;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	/**
	 * Callbacks are called on the thread that called download, in this order: onStart, then
	 * onLoading calls, then onSuccess or onFailure.
	 */
	public interface RequestCallBack {
		public void onStart();

		public void onLoading(long total, long current, boolean isUploading);

		public void onSuccess(File responseInfo);

		public void onFailure(int i, String msg);

		public void onCancelled();
	}
}
