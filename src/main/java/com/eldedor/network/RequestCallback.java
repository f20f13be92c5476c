/*
 * Hooks RequestTask uses: onMessage with the response, onFinish on cancellation.
 */
package com.eldedor.network;

/**
 * 网络请求回调
 */
public interface RequestCallback {
    void onMessage(String msg);
    void onFinish();
    void onStart();
}
