/*
 * Callbacks for an asynchronous JSON request: success, or error with a timeout flag.
 */
package com.seldator.station.network;

import org.json.JSONObject;

public interface IAsyncTask {
	/**
	 * 异常回调
	 */
	public void onError(boolean isTimeout,String sErrCode,JSONObject response);

	/**
	 * 成功回调
	 */
	public void onSuccess(JSONObject response);
}
