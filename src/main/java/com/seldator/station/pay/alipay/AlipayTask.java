/*
 * Starts an Alipay payment on a new worker thread and hands the outcome to a listener on the main
 * thread. payV2 returns at once. The SDK call blocks the worker until the payment screen closes;
 * then three result fields are read and a Runnable posted to a main-looper Handler picks success
 * or failure from resultStatus.
 */
package com.seldator.station.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在后台线程调起支付宝 SDK，结果回到主线程。
 * resultStatus "9000" means paid; every other status (cancelled, failed, pending) is reported as
 * a failure.
 */
public class AlipayTask {

    private static final String PAY_SUCCESS = "9000";

    public void payV2(final Activity activity, final String orderInfo, final OnPayResultListener listener) {
        // The handler is created on the calling thread but bound to the main looper, so the
        // callback runs on the UI thread whichever thread calls payV2.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // This call blocks, so it must stay off the main thread; the second argument asks
                // the SDK to show its loading UI.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // A null map leaves all three values null, which ends in OnFail with a null
                // status, because PAY_SUCCESS.equals(null) is false.
                final String resultStatus = result == null ? null : result.get("resultStatus");
                final String resultText = result == null ? null : result.get("result");
                final String memo = result == null ? null : result.get("memo");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (PAY_SUCCESS.equals(resultStatus)) {
                            listener.OnSuccess(resultStatus, resultText);
                        } else {
                            listener.OnFail(resultStatus, memo);
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnPayResultListener {
        /**
         * @param resultStatus "9000"
         * @param result       支付宝返回的 result
         */
        void OnSuccess(String resultStatus, String result);

        /**
         * @param resultStatus 支付宝返回的状态码
         * @param memo         支付宝返回的说明
         */
        void OnFail(String resultStatus, String memo);
    }
}
