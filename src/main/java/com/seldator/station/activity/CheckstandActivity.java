/*
 * Runs the checkout screen for one order. It takes the order number from the launching Intent,
 * fetches the payment details and starts a countdown to when the order expires. It then picks a
 * personal or business payment mode, and a follow-up wallet query switches personal payers to
 * Alipay when their balance is short. Wallet payments go through mPayHandler. It hands the entered
 * password back through onInputPswd, which sends the pay request, and server error codes come back
 * through onPayError. Alipay payments fetch a signed order string and pass it to AlipayTask. The
 * fields payStatus, payType, payInfoCheckin and currentLong are shared across these steps and
 * decide what the pay button, the back button and the dialogs do.
 */
package com.seldator.station.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.BalanceFullType;
import com.seldator.station.model.PayInfoCheckin;
import com.seldator.station.network.Biz;
import com.seldator.station.pay.alipay.AlipayTask;
import com.seldator.station.pay.payu.PayHandler;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.SharePerferencesUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.TransUtils;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.NothingView;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @desc 收银台
 */
public class CheckstandActivity extends GActivity implements PayHandler.OnPayActionListener {

    /**
     * Payment-method codes stored in payType; the switches in calcUIForPayType, updatePayBtnTxt
     * and excuPayAction compare against them, so the three values must stay distinct.
     */
    private static final int PERSION_PAY_BALANCE = 1;//个人钱包支付
    private static final int PERSION_PAY_ALIPAY = 2;//个人支付宝支付
    private static final int BUSINESS_PAY_BALANCE = 3;//企业支付

    /**
     * Mode codes stored in payStatus; they choose which panel, personal or business, is visible.
     */
    private static final int PERSONAL_PAY = 4;
    private static final int BUSINESS_PAY = 5;
    RelativeLayout rlDataDiv;

    TextView tvOrderMoney;
    TextView tvTime;

    RelativeLayout rlPerTab;//个人支付区域
    RelativeLayout rlBinsTab;//企业支付区域


    NothingView empty;


    TextView tvPayTipSum;//钱包可用余额

    CheckBox ckPayPerBalance;//个人钱包支付

    CheckBox ckPerAlipay;//个人支付宝支付

    CheckBox ckPayBnsBalance;//企业钱包支付


    TextView tvAcitonPay;//支付按钮

    /**
     * Starts as personal mode with wallet balance. updateMainUI overwrites both payStatus and
     * payType only when subjectType is 1 or 2, and any other subjectType keeps these defaults.
     */
    int payStatus = PERSONAL_PAY;

    /**
     * Read by excuPayAction when the pay button is tapped, so it must always match the checked
     * box; calcUIForPayType keeps the two in step.
     */
    int payType = PERSION_PAY_BALANCE;
    /***支付实例***/
    private PayHandler mPayHandler;
    private String orderId = "";
    private PayInfoCheckin payInfoCheckin;
    /**
     * Read from the Intent extra "from", defaulting to 0; onBackUp checks it to decide where to go
     * on exit.
     */
    private int formPage = 0;//1：返回时跳转到我的订单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkstand);
        // The order matters: initView must bind the views and create mPayHandler before initEvents
        // attaches listeners, and initAction may start a network request whose callbacks touch
        // those views.
        initView();
        initEvents();
        initAction();

        MobclickAgent.onEventValue(mContext, "cashier_desk_in", null, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEventValue(mContext, "cashier_desk_out", null, 0);
    }

    private void initView() {

        rlDataDiv = findViewById(R.id.rlDataDiv);
        tvOrderMoney = findViewById(R.id.tvOrderMoney);
        tvTime = findViewById(R.id.tvTime);
        rlPerTab = findViewById(R.id.rlPerPayDiv);
        rlBinsTab = findViewById(R.id.rlBinesPayDiv);
        empty = findViewById(R.id.nvEmpty);
        tvPayTipSum = findViewById(R.id.tvPayTipSum);
        ckPayPerBalance = findViewById(R.id.ckPayPerBalance);
        ckPerAlipay = findViewById(R.id.ckPerAlipay);
        ckPayBnsBalance = findViewById(R.id.ckPayBnsBalance);
        tvAcitonPay = findViewById(R.id.tvAcitonPay);

        // The activity registers itself as the OnPayActionListener, so password input and pay
        // errors from the handler arrive at onInputPswd and onPayError.
        mPayHandler = new PayHandler(mContext, this);
    }

    private void initEvents() {
        // A tap pays with whatever method payType holds at that moment.
        tvAcitonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                excuPayAction();
            }
        });
        // Each checkbox click forces the whole group into one consistent state, so the three boxes
        // behave like radio buttons rather than independent toggles.
        ckPayPerBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcUIForPayType(PERSION_PAY_BALANCE);
            }
        });
        ckPerAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcUIForPayType(PERSION_PAY_ALIPAY);
            }
        });
        ckPayBnsBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcUIForPayType(BUSINESS_PAY_BALANCE);
            }
        });
    }

    private void initAction() {

        setNavigationTitle(R.string.nash_pay_tip);

        // A missing or empty orderId closes the screen right away with a toast, and no request is
        // made.
        orderId = getIntent().getStringExtra("orderId");
        formPage = getIntent().getIntExtra("from", 0);
        if(TextUtils.isEmpty(orderId)){
            ToastUtils.showShortTost(mContext, R.string.order_id_nil);
            finish();
        } else {
            getOrderInfoForCheckstanck(orderId);
        }
    }

    /***
     * 切换支付相关显示的UI
     */
    private void switchPayBtnStatus(int flag) {
        // Personal mode always starts on wallet balance; only updateWalletUI asks for Alipay,
        // through the two-argument form.
        switchPayBtnStatus(flag, PERSION_PAY_BALANCE);
    }

    /***
     * 切换支付相关显示的UI
     *
     * @param flag PERSONAL_PAY：展示个人相关支付，BUSINESS_PAY：展示企业相关支付
     * @param type 默认支付方式
     */
    private void switchPayBtnStatus(int flag, int type) {
        // Stored first so that later checks such as updateWalletUI see the new mode; a flag other
        // than the two modes is still stored but changes no UI.
        payStatus = flag;
        switch (payStatus) {
            case PERSONAL_PAY:
                calcUIForPay(true, type);
                break;
            case BUSINESS_PAY:
                // Business mode ignores the requested type, because wallet balance is its only
                // method.
                calcUIForPay(false, BUSINESS_PAY_BALANCE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one panel and hides the other, logs which wallet was shown, and then syncs the
     * checkboxes and button text through calcUIForPayType.
     */
    private void calcUIForPay(boolean isPersionPay, int payType) {
        if (isPersionPay) {
            MobclickAgent.onEventValue(mContext, "private_wallet", null, 0);
            rlPerTab.setVisibility(View.VISIBLE);
            rlBinsTab.setVisibility(View.GONE);
            calcUIForPayType(payType);
        } else {
            MobclickAgent.onEventValue(mContext, "company_wallet", null, 0);
            rlPerTab.setVisibility(View.GONE);
            rlBinsTab.setVisibility(View.VISIBLE);
            calcUIForPayType(BUSINESS_PAY_BALANCE);
        }

    }

    private void calcUIForPayType(int type) {
        // Sets payType before checking the boxes, so a type outside the three codes is stored but
        // leaves the boxes as they were.
        this.payType = type;
        switch (type) {

            case PERSION_PAY_BALANCE:
                ckPayPerBalance.setChecked(true);
                ckPerAlipay.setChecked(false);
                ckPayBnsBalance.setChecked(false);
                break;
            case PERSION_PAY_ALIPAY:
                ckPayPerBalance.setChecked(false);
                ckPerAlipay.setChecked(true);
                ckPayBnsBalance.setChecked(false);
                break;
            case BUSINESS_PAY_BALANCE:
                ckPayPerBalance.setChecked(false);
                ckPerAlipay.setChecked(false);
                ckPayBnsBalance.setChecked(true);
                break;
            default:
                break;
        }
        // Runs on every selection so the button label follows the chosen method.
        updatePayBtnTxt(type);
    }

    /**
     * 样式修改
     */
    private SpannableString converFontForPayMoney(String money, String danwei) {
        // Builds the prefix, then the amount, then the unit, and enlarges only the amount.
        String preStr = getString(R.string.pay_money_how);
        String head = preStr + money + danwei;
        SpannableString WordtoSpan = new SpannableString(head);
        // The span covers only the money. For example, with a 4-character prefix and money
        // "12.50", it spans indices 4 to 9.
        int start = preStr.length();
        int end = start + money.length();
        // 金额部分放大1.5倍
        WordtoSpan.setSpan(new RelativeSizeSpan(1.5f), start, end, 0);
        return WordtoSpan;
    }


    /**
     * 执行支付动作
     */
    private void excuPayAction() {
        // Both wallet types go to mPayHandler, which records the type; getPayOrderForOrder later
        // reads that type back to send "1" or "2". Alipay skips the password step entirely.
        switch (payType) {

            case PERSION_PAY_BALANCE:
                mPayHandler.excuPayPswd(PayHandler.PayType.PERSON_PAY_BALANCE);
                break;
            case BUSINESS_PAY_BALANCE:
                mPayHandler.excuPayPswd(PayHandler.PayType.BUSINESS_PAY_BALANCE);
                break;
            case PERSION_PAY_ALIPAY:
                alipayAction();
                break;
            default:
                break;
        }

        // The analytics event is logged after dispatch and only once order info exists; it carries
        // the amount due converted by TransUtils.coverMoney.
        if (payInfoCheckin != null)
            MobclickAgent.onEventValue(mContext, "pay_button", null, TransUtils.coverMoney(payInfoCheckin.getAmountDuePay()));
    }

    private void showPayStatusError(String errInfo, final String code) {
        String btnTxt = getString(R.string.btn_ok_tip2);
        new CommonDialog(mContext)
                .setMessage(errInfo)
                .setPositiveButton(btnTxt, new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        // Because endsWith is called on the literal, the test passes when code
                        // equals "0020210" or is a trailing piece of it. In that case the screen
                        // opens the main screen, then the meeting-order detail for this orderId,
                        // leaving the detail on top.
                        if ("0020210".endsWith(code)) {
                            ActivityStartUtils.startMainActivity(mContext);
                            Intent intent = new Intent(mContext,
                                    MettingOrderDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order_no", orderId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("0020211".endsWith(code)) {
                            startActivity(new Intent(mContext, MainActivity.class));
                            startActivity(new Intent(mContext, MyOrderActivity.class));
                        }
                    }
                })
                .show();
    }

    /**
     * 查询钱包和订单金额信息，判断钱包金额是否充足，充足则展示钱包支付，不充足默认展示支付宝支付
     */
    private void compareWalletAndOrderAmount(final String orderAmonut) {
        // With no amount there is nothing to compare, so no wallet request is sent.
        if (TextUtils.isEmpty(orderAmonut))
            return;
        // Sent empty; the wallet query needs no parameters.
        Hashtable<String, Object> table = new Hashtable<>();
        Biz.getWalletDeial(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // onError is deliberately silent. If it fires, the screen keeps the mode chosen
                // from subjectType and the balance line stays unset.
                BalanceFullType balanceFullType = JSON.parseObject(json.toString(), BalanceFullType.class);
                updateWalletUI(balanceFullType, orderAmonut);
            }

            @Override
            public void onError(String errno) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, table);
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfoForCheckstanck(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShortTost(mContext, "获取订单信息失败！");
            showEmpty(true);
            return;
        }
        // The server expects the key "orderNo" here, while the pay request further down uses
        // "orderId".
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("orderNo", orderId);
        Biz.getOrderInfoForCheckstanc(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                showEmpty(false);
                // Stored in a field because the pay button text, both payment paths, the analytics
                // value and onBackUp all read it later.
                payInfoCheckin = JSON.parseObject(json.toString(), PayInfoCheckin.class);
                updateMainUI(payInfoCheckin);
            }

            @Override
            public void onError(String errno) {
                showEmpty(true);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                showEmpty(true);
            }
        }, table);
    }

    /**
     * 获取订单信息刷新UI
     */
    private void updateMainUI(PayInfoCheckin payInfoCheckin) {
        if (payInfoCheckin == null) {
            showEmpty(true);
            return;
        }
        showEmpty(false);
        // The amount is shown exactly as the server sent it, with the yuan unit appended.
        tvOrderMoney.setText(payInfoCheckin.getAmountDuePay() + "元");

        // Sets the time text right away so the label is not blank until the countdown's first
        // tick.
        tvTime.setText(getString(R.string.checkstanc_order_pay_format, coverPayTimeUI(payInfoCheckin.getMillisecond())));

        // The countdown works in whole seconds, so the millisecond value is divided by 1000; for
        // example, 900000 ms gives 900 seconds.
        updatePayTime(payInfoCheckin.getMillisecond() / 1000);
        //0/失败 1/成功
        if (payInfoCheckin.getIsCreateOrderSuccess() == 0) {
            // When the server reports the order was not created, the expiry dialog appears and the
            // pay button is disabled, so no payment can start.
            showPayOrderInvalid();
            tvAcitonPay.setEnabled(false);
        } else {
            tvAcitonPay.setEnabled(true);
        }

        // subjectType 1 is personal and 2 is business; each resets the method to that mode's
        // wallet.
        if (payInfoCheckin.getSubjectType() == 1) {
            payStatus = PERSONAL_PAY;
            payType = PERSION_PAY_BALANCE;
        } else if (payInfoCheckin.getSubjectType() == 2) {
            payStatus = BUSINESS_PAY;
            payType = BUSINESS_PAY_BALANCE;
        }

        // The one-argument call passes PERSION_PAY_BALANCE as the personal default, so the extra
        // updatePayBtnTxt call only repeats the label.
        switchPayBtnStatus(payStatus);
        updatePayBtnTxt(payType);
        // Done last because the wallet answer may move a personal payer from balance to Alipay,
        // and that needs payStatus already set.
        compareWalletAndOrderAmount(payInfoCheckin.getAmountDuePay());
    }

    private void updateWalletUI(BalanceFullType balanceFullType, String orderMoney) {
        if (balanceFullType == null) {
            tvPayTipSum.setText("");
            return;
        } else {
            // Both amounts are converted to whole cents before comparing. For example, a balance
            // of "12.50" becomes 1250 and an order of "20.00" becomes 2000, so 1250 < 2000 and the
            // screen switches to Alipay.
            int dianliu = (int) (Double.parseDouble(balanceFullType.getBalance().getAmount()) * 100);
            int currentOrderMoney = (int) (Double.parseDouble(orderMoney) * 100);
            // A business payer keeps business balance even when it is short, and a sufficient
            // balance leaves the current choice unchanged.
            if (dianliu < currentOrderMoney) {//余额不足，默认显示支付宝支付
                if (payStatus == PERSONAL_PAY) {
                    switchPayBtnStatus(payStatus, PERSION_PAY_ALIPAY);
                }
            }
        }
        // The balance line is filled in whether or not the method was switched.
        tvPayTipSum.setText(getString(R.string.wallet_amoutn_sum, balanceFullType.getBalance().getAmount()));
    }

    /**
     * 更新支付按钮显示的内容
     */
    private void updatePayBtnTxt(int type) {
        // Before order info arrives, the button gets a generic label with no amount.
        if (payInfoCheckin == null) {
            tvAcitonPay.setText(getString(R.string.excu_balance_pay_txt1));
            return;
        }
        // All wallet types share one label format, and Alipay uses its own.
        String allMoney = payInfoCheckin.getAmountDuePay() + "元";
        switch (type) {
            case PERSION_PAY_BALANCE:
                tvAcitonPay.setText(getString(R.string.excu_balance_pay_txt, allMoney));
                break;
            case BUSINESS_PAY_BALANCE:
                // Re-checks the boxes so callers that only update the label, such as updateMainUI,
                // still leave the boxes matching the type.
                ckPayPerBalance.setChecked(false);
                ckPerAlipay.setChecked(false);
                ckPayBnsBalance.setChecked(true);
                tvAcitonPay.setText(getString(R.string.excu_balance_pay_txt, allMoney));
                break;
            case PERSION_PAY_ALIPAY:
                ckPayPerBalance.setChecked(false);
                ckPerAlipay.setChecked(true);
                ckPayBnsBalance.setChecked(false);
                tvAcitonPay.setText(getString(R.string.excu_alipay_pay_txt, allMoney));
                break;
            default:
                break;
        }
    }


    /**
     * 获取订单支付凭证
     */
    private void getPayOrderForOrder(String payPsw) {
        if (payInfoCheckin == null || TextUtils.isEmpty(payInfoCheckin.getOrderNo())) {
            ToastUtils.showShortTost(mContext, R.string.order_info_get_error);
            return;
        }
        // The method name is taken from mPayHandler, not from the payType field, which this local
        // variable hides. Anything other than personal balance is sent as "2".
        String payType = mPayHandler.getPayType() == PayHandler.PayType.PERSON_PAY_BALANCE ? "1" : "2";//钱包：1，企业：2
        // accountType is always "1", and the amount sent is the amount due that was fetched with
        // the order.
        getPayOrderForOrder(payInfoCheckin.getOrderNo(), payPsw, payType, "1", payInfoCheckin.getAmountDuePay());
    }
    /**
     * 获取订单支付凭证
     */
    private void getPayOrderForOrder(String orderId, String payPwd, String subjectType, String accountType, String rechargeSum) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShortTost(mContext, R.string.order_info_get_error);
            return;
        }

        // Every value goes into the request as given; a Hashtable rejects null, so each argument
        // must be non-null here.
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("orderId", orderId);
        table.put("payPassword", payPwd);
        table.put("subjectType", subjectType);
        table.put("accountType", accountType);
        table.put("amount", rechargeSum);
        Biz.getPayOrderForOrder(mContext, new Biz.Listener2() {
            @Override
            public void onErrorForCode(String msg, String code) {
                // Server error codes go back through mPayHandler; onPayError below is where this
                // activity reacts to codes 0020210 and 0020211.
                mPayHandler.excuPayErrorForCode(msg, code);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // On success the screen opens the success page for this order; this activity
                // itself is not finished here.
                ActivityStartUtils.startPaySucceeActivity(mContext, payInfoCheckin.getOrderNo());
            }

            @Override
            public void onError(String errno) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, table);
    }

    /***
     * 根据时长展示
     */
    private String coverPayTimeUI(long millis) {
        return DateUtils.formatTime(millis);
    }

    /**
     * 支付失效倒计时
     */
    private Timer timer;
    long currentLong = 0;
    /**
     * millSec is actually in seconds, as updateMainUI passes it, and each tick removes one.
     */
    private void updatePayTime(long millSec) {
        // Cancels any earlier timer first, so a repeated call does not leave two tasks both
        // decrementing currentLong.
        closePayTime();
        currentLong = millSec;
        timer = new Timer();
        // With delay 0 the first tick runs at once. For example, a start of 3 shows 2, then 1,
        // then at the third tick reaches 0 and shows the expired text.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the Timer's background thread; the UI thread reads the value in
                // the posted runnable and in showExistDialog.
                currentLong--;
                // View updates must run on the UI thread, so each tick posts its text change
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero the timer stops itself, so later ticks cannot drive the count
                        // negative.
                        if(currentLong <= 0){
                            closePayTime();
                            tvTime.setText(getString(R.string.pay_order_invalid));
                        }else{
                            tvTime.setText(getString(R.string.checkstanc_order_pay_format, coverPayTimeUI(currentLong)));
                        }
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * Safe to call repeatedly; it nulls the field after cancelling so the next call is a no-op.
     */
    private void closePayTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The only button sends the user to the order list above the main screen and closes checkout,
     * so payment cannot continue.
     */
    private void showPayOrderInvalid(){
        String btnTxt = getString(R.string.btn_know_tip);
        new CommonDialog(mContext)
                .setMessage(getString(R.string.pay_order_invalid))
                .setPositiveButton(btnTxt, new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        // Starting MainActivity before MyOrderActivity puts the order list on top,
                        // with main beneath it for the back button.
                        startActivity(new Intent(mContext, MainActivity.class));
                        startActivity(new Intent(mContext, MyOrderActivity.class));
                        finish();
                    }
                })
                .show();
    }

    /**
     * 空的情况
     */
    private void showEmpty(boolean isEmpty) {
        // The empty view's image, hidden button and message are reset on every call, in both
        // states.
        showMainUI(!isEmpty);
        empty.setImg(R.mipmap.empty_record);
        empty.setBtnVisible(View.GONE);
        empty.setMsg(getString(R.string.order_info_get_error));
        if (isEmpty) {

            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
    }

    private void showMainUI(boolean isShow) {
        // true shows the data area; false only hides the empty view, which showEmpty then sets
        // again, so rlDataDiv keeps whatever visibility it had.
        if (isShow) {
            rlDataDiv.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 支付宝支付
     */
    private void alipayAction() {
        // Alipay needs a fetched order with an order number; otherwise it only shows a toast.
        if (payInfoCheckin != null && !TextUtils.isEmpty(payInfoCheckin.getOrderNo())) {
            PayHandler.getPayOrder(mContext, payInfoCheckin.getOrderNo(), new PayHandler.OnCommonListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    // The server's order string is passed unchanged to AlipayTask; a missing or
                    // empty string ends in a toast instead.
                    if (json != null && !TextUtils.isEmpty(json.optString("orderStr"))) {
                        String orderStr = json.optString("orderStr");
                        AlipayTask mAlipayTask = new AlipayTask();
                        // The cast requires mContext to be an Activity at runtime; any other
                        // Context throws ClassCastException.
                        mAlipayTask.payV2(((Activity)mContext), orderStr, new AlipayTask.OnPayResultListener() {
                            @Override
                            public void OnSuccess(String resultStatus, String memo) {
                                // The success page opens with the same order number used in the
                                // wallet path.
                                ActivityStartUtils.startPaySucceeActivity(mContext, payInfoCheckin.getOrderNo());
                            }

                            @Override
                            public void OnFail(String errorCode, String errorMsg) {
                                ToastUtils.showShortTost(mContext, R.string.order_id_payerror);
                            }
                        });
                    } else {
                        ToastUtils.showShortTost(mContext, R.string.pay_order_error);
                    }
                }

                @Override
                public void onError(String errno) {
                    ToastUtils.showShortTost(mContext, errno);
                }
            });
        } else {
            ToastUtils.showShortTost(mContext, R.string.order_info_get_error);
        }

    }

    @Override
    public void onBackPressed() {
        showExistDialog();
    }

    @Override
    protected void onClickNavigationBackAction(View view) {
        showExistDialog();
    }

    private void showExistDialog() {
        // When currentLong is 0, whether the countdown never started, expired or the fetch failed,
        // the screen exits without asking.
        if(currentLong <= 0){
            onBackUp();
        }else{
            // While time remains, leaving is confirmed; the cancel button's action is empty, so
            // choosing it only dismisses the dialog.
            new CommonDialog(mContext)
                    .setMessage(getString(R.string.recharge_back_q))
                    .setCancelButton(getString(R.string.recharge_back_r), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {

                        }
                    })
                    .setPositiveButton(getString(R.string.recharge_back_l), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            onBackUp();
                        }
                    })
                    .show();
        }

    }

    private void onBackUp(){
        // When launched with from=1, the order type is saved under "select_order_type" before
        // reopening the order list. Types 1, 8 and 10 map to saved values; any other type writes
        // nothing, so the earlier preference stays.
        if (formPage == 1) {
            if (payInfoCheckin != null) {
                if (payInfoCheckin.getOrderType() == 1) {
                    SharePerferencesUtil.saveStringData(mContext, "select_order_type", "order_type_metting");
                } else if (payInfoCheckin.getOrderType() == 8) {
                    SharePerferencesUtil.saveStringData(mContext, "select_order_type", "order_type_clear");
                } else if(payInfoCheckin.getOrderType() == 10){
                    SharePerferencesUtil.saveStringData(mContext, "select_order_type", "order_type_blt");
                }
            }
            // The same navigation order as the expiry dialog leaves the order list on top.
            startActivity(new Intent(mContext, MainActivity.class));
            startActivity(new Intent(mContext, MyOrderActivity.class));
            finish();
        } else {
            finish();
        }
    }


    @Override
    public void onInputPswd(PayHandler handler, String password) {
        // The password from mPayHandler starts the wallet pay request for the current order.
        getPayOrderForOrder(password);
    }

    @Override
    public void onPayError(boolean isCancel, String error, String errorNo) {
        // A cancelled password entry is ignored without any message.
        if (!isCancel) {
            // The two special codes get a dialog whose button navigates away. They are matched
            // with the same literal-side endsWith test as showPayStatusError, and every other
            // error is only toasted.
            if ("0020210".endsWith(errorNo)) {
                showPayStatusError(error,errorNo);
            } else if ("0020211".endsWith(errorNo)) {
                showPayStatusError(error,errorNo);
            } else {
                ToastUtils.showShortTost(mContext, error);
            }
        }
    }

}
