/*
 * Builds a query string from a Bundle by handing it straight to NetUtils.buildQuery. An
 * UnsupportedEncodingException passes through to the caller.
 */
package com.bratetix.network;

import android.os.Bundle;

import com.eldedor.network.NetUtils;

import java.io.UnsupportedEncodingException;

/**
 * 拼接请求参数, 与声波 SDK 的 NetUtils.buildQuery 相同: {a:"1", b:"x y"} 得到 "?a=1&b=x+y"
 */
public final class UrlParamEncoder {

	public static String encode(Bundle params) throws UnsupportedEncodingException {
		return NetUtils.buildQuery(params);
	}
}
