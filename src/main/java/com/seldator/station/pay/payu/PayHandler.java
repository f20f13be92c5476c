/*
 * Runs a balance payment on Android. Static helpers ask the server for a recharge order or a pay
 * order and pass the JSON back through OnCommonListener. An instance checks whether a payment
 * password exists, collects it in a dialog and hands it to OnPayActionListener. The caller then
 * submits the payment and reports any server error code back through excuPayErrorForCode, which
 * shows a matching dialog and forwards the error. The pay type stored by excuPayPswd or setPayType
 * decides which low-balance dialog appears, so it must be set before that error code is reported.
 */
package com.seldator.station.pay.payu;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.seldator.station.R;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.PayPswdDialog;

import java.util.Hashtable;

import org.json.JSONObject;

public class PayHandler {

    /**
     * Last pay type chosen for this handler; showNotBalanceForPay switches on it to pick its
     * message.
     */
    private PayType payType;

    /**
     * Used for string resources, dialogs, toasts and starting activities, so it must be able to
     * host dialogs.
     */
    private Context context;
    /**
     * Set once in the constructor, which rejects null, so later callbacks can always reach it.
     */
    private OnPayActionListener onPayListener;

    /**
     * 生产充值订单号
     *
     * @param accountNo
     * @param listener
     */
    public static void createRechargePayOrder(Context cxt, String money, String accountNo, final OnCommonListener listener) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("type", "4");//充值类型
        params.put("amount", money);//充值金额
        params.put("accountNo", accountNo);//个人账户号
        // The success JSON is passed through unchanged, and a network failure message reaches the
        // caller through listener.onError.
        Biz.getProductionOrder(cxt, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (listener != null) {
                    listener.onSuccess(json);
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        }, params);
    }

    /**
     * 获取支付订单
     *
     * @param orderNo
     * @param listener
     */
    public static void getPayOrder(Context cxt, String orderNo, final OnCommonListener listener) {
        // A null or empty order number fails at once with the localized order-id error, and no
        // request is sent.
        if (TextUtils.isEmpty(orderNo)) {
            if (listener != null) {
                listener.onError(cxt.getString(R.string.order_id_error));
            }
            return;
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("orderNo", orderNo);
        // Same callback routing as the recharge order request: success JSON goes to onSuccess and
        // network failures go to onError.
        Biz.getPayOrder(cxt, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (listener != null) {
                    listener.onSuccess(json);
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        }, params);
    }

    public PayHandler(Context context, OnPayActionListener onPayListener) {
        this.context = context;
        this.onPayListener = onPayListener;
        if (onPayListener == null) {
            throw new RuntimeException("error reason onPayListener or payType is null");
        }
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * The pay type is stored before the request so that a later excuPayErrorForCode call on this
     * handler knows which balance was used. The server's "isSet" answer then chooses between the
     * password dialog and the prompt to set a password.
     */
    public void excuPayPswd(PayType payType) {
        if (onPayListener == null) {
            throw new RuntimeException("OnPayListener is null");
        }
        this.payType = payType;
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Biz.getCheckPayPswd(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing "isSet" field defaults to false, so the user is asked to set a
                // password rather than enter one.
                boolean isSet = json.optBoolean("isSet", false);
                if (isSet) {
                    showPayingDialog();
                } else {
                    showWithoutPayPswd();
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                // Network failures only show a short toast; no dialog opens and the listener is
                // not called.
                ToastUtils.showShortTost(context, msg);
            }
        }, params);
    }

    /**
     * Three codes get their own dialog and mark the error as special. Every call, matched or not,
     * is forwarded to onPayError so the caller can skip its own message when isSpecial is true.
     * For example, code "0010014" opens the wrong-password dialog and calls onPayError(true, msg,
     * code), while any other code opens no dialog and sends false. The literal is on the left, so
     * a null code never matches and is not special.
     */
    public void excuPayErrorForCode(String msg, String code) {
        boolean isSpecial = false;
        if ("0020106".equalsIgnoreCase(code)) {
            isSpecial = true;
            showNotBalanceForPay();
        } else if ("0010014".equalsIgnoreCase(code)) {
            isSpecial = true;
            showPayPswdError();
        } else if ("0010016".equalsIgnoreCase(code)) {
            isSpecial = true;
            showPayPsInputTimesError(msg);
        }

        if (onPayListener != null) {
            onPayListener.onPayError(isSpecial, msg, code);
        }
    }

    public enum PayType {
        /**
         * 个人账户余额
         */
        PERSON_PAY_BALANCE,
        /**
         * 商家账户余额
         */
        BUSINESS_PAY_BALANCE
    }

    /**
     * The single button opens the authentication screen.
     */
    private void showWithoutPayPswd() {
        new CommonDialog(context)
                .setMessage(context.getString(R.string.set_pay_pwd_tip))
                .setPositiveButton(context.getString(R.string.btn_ok_tip1), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        ActivityStartUtils.startAuthenticationActivity(context);
                    }
                }).show();
    }

    /**
     * Cancel only closes the dialog. Confirm validates the password and passes it on, and the
     * forget button opens the payment-password recovery screen.
     */
    private void showPayingDialog() {
        new PayPswdDialog(context)
                .setCancelButton(new PayPswdDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog, String pwd) {

                    }
                })
                .setPositiveButton(new PayPswdDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog, String pwd) {
                        // Passwords under six characters stop here with a toast and no callback.
                        // For example, "12345" (length 5) is rejected and "123456" passes.
                        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                            ToastUtils.showShortTost(context, R.string.pwd_no_tip);
                            return;
                        }
                        if (onPayListener != null) {
                            // Passing this handler lets the listener report a failed payment back
                            // through excuPayErrorForCode on the same instance, keeping the pay
                            // type in use.
                            onPayListener.onInputPswd(PayHandler.this, pwd);
                        } else {
                            ToastUtils.showShortTost(context, "OnPayListener is null");
                        }
                    }
                })
                .addForgetButton(new PayPswdDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog, String pwd) {
                        ActivityStartUtils.startFindPayPwdActivity(context);
                    }
                })
                .show();
    }

    private void showNotBalanceForPay() {
        // The message depends on the pay type stored earlier: personal balance gets a plain
        // message and business balance gets a partly colored one.
        PayType type = getPayType();
        switch (type) {
            case PERSON_PAY_BALANCE:
                new CommonDialog(context)
                        .setMessage(context.getString(R.string.person_balance_notip))
                        .setPositiveButton(context.getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                            @Override
                            public void onAction(DialogInterface dialog) {
                            }
                        }).show();
                break;
            case BUSINESS_PAY_BALANCE:
                String spanStr = context.getString(R.string.bines_balance_notip);
                SpannableString spannableString = new SpannableString(spanStr);
                // Colors the characters at indexes 4 to 7 (end index 8 is exclusive), so the
                // business message resource must be at least eight characters long or setSpan
                // throws.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#dd5256")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                new CommonDialog(context)
                        .setMessage(spannableString)
                        .setPositiveButton(context.getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                            @Override
                            public void onAction(DialogInterface dialog) {
                            }
                        }).show();
                break;
        }
    }

    /**
     * Shows the server's own message text, with a cancel button and a button that opens password
     * recovery.
     */
    private void showPayPsInputTimesError(String msg) {
        new CommonDialog(context)
                .setMessage(msg)
                .setCancelButton(context.getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {

                    }
                })
                .setPositiveButton(context.getString(R.string.btn_forget_pwd), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        ActivityStartUtils.startFindPayPwdActivity(context);
                    }
                }).show();
    }

    /**
     * The cancel slot opens password recovery. The positive button reopens the password dialog, so
     * the retry goes through the same handler and pay type.
     */
    private void showPayPswdError() {
        new CommonDialog(context)
                .setMessage(context.getString(R.string.pay_pwd_error))
                .setCancelButton(context.getString(R.string.btn_forget_pwd), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        ActivityStartUtils.startFindPayPwdActivity(context);
                    }
                })
                .setPositiveButton(context.getString(R.string.agn_tip), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        showPayingDialog();
                    }
                }).show();
    }

    /**
     * onInputPswd receives a password of at least six characters, and onPayError receives every
     * error passed to excuPayErrorForCode.
     */
    public interface OnPayActionListener {

        /**
         * 密码输入后回调
         *
         * @param handler
         * @param pwd
         */
        void onInputPswd(PayHandler handler, String pwd);

        void onPayError(boolean isSpecial, String msg, String code);

    }

    /**
     * Callback for the static order helpers: onSuccess gets the server JSON and onError gets a
     * message.
     */
    public interface OnCommonListener {
        void onSuccess(JSONObject json);

        void onError(String msg);
    }

}
