/*
 * Gives the Bluetooth SDK its own name for HttpsSocketFactory and adds no behaviour of its own.
 */
package com.bratetix.network;

import com.eldedor.network.HttpsSocketFactory;

/**
 * https 访问方式的 SocketFactory, 与声波 SDK 的 HttpsSocketFactory 相同
 */
public class SslSocketFactory extends HttpsSocketFactory {

	public SslSocketFactory() {
		super();
	}
}
