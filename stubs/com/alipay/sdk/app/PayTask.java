/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app, not served): the payment call. No payment
 * can be made here, so every payment ends as cancelled by the user (resultStatus "6001"),
 * unless a test has set the outcome of the next payment with setNextResultForTest; that outcome
 * is used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_PAID = "9000";
    private static final String STATUS_CANCELLED = "6001";

    private static String sNextResultStatus;
    private static String sLastOrderInfo;

    /** The stand-in shows no payment screen, so it needs nothing from the activity. */
    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payV2 call (e.g. "9000" for paid). */
    public static synchronized void setNextResultForTest(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    /** For tests only: the order string of the last payV2 call (it names the out_trade_no). */
    public static synchronized String getLastOrderInfoForTest() {
        return sLastOrderInfo;
    }

    private static synchronized String takeNextResultStatus() {
        String status = sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    /**
     * Pays the order; answers like the SDK with "resultStatus", "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Returns at once, on any thread. The SDK's payV2 shows the payment screen and blocks
        // until the user finishes, so callers must run it off the main thread.
        synchronized (PayTask.class) {
            sLastOrderInfo = orderInfo;
        }
        String status = takeNextResultStatus();
        if (status == null) {
            status = STATUS_CANCELLED;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if (STATUS_PAID.equals(status)) {
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("result", "");
            result.put("memo", STATUS_CANCELLED.equals(status) ? "用户中途取消" : "支付未完成");
        }
        return result;
    }
}
