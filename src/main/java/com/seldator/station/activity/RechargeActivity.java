/*
 * Runs a wallet top-up screen for one of two wallet kinds, chosen by the "type" intent extra,
 * where type 2 also needs an "id" extra. onCreate validates the extras, then queries the wallet. A
 * successful query builds the normal layout, shows the balance and fetches preset amounts, which
 * are cached in SharedPreferences and shown in a grid; a failed query shows an error layout
 * instead. The amount comes either from a grid tap or from typed text, and selectType, selectIndex
 * and selected record which source is active. The action button first checks that a payment
 * password is set, then creates an order, fetches its order string and hands it to AlipayTask,
 * reloading the wallet three seconds after a successful payment.
 */
package com.seldator.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.BalanceFullType;
import com.seldator.station.model.BalanceType;
import com.seldator.station.model.RegchargeType;
import com.seldator.station.network.Biz;
import com.seldator.station.pay.alipay.AlipayTask;
import com.seldator.station.pay.payu.PayHandler;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.SharePerferencesUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.TransUtils;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.MProgress;
import com.seldator.station.view.MyGridView;
import com.seldator.station.view.NothingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RechargeActivity extends GActivity {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private LayoutInflater mInflater;

    private NothingView nvEmpty;

    private MyGridView mMyGridView;
    /**
     * Parsed from the cached "list" JSON on every refresh, so it may be null when nothing usable
     * is cached.
     */
    private List<RegchargeType> mRegchargeDatas;
    private TextView tvTop;

    private TextView tvCurMoneyTip;
    private EditText etMoney;
    private Button btnAction;
    // 是否具备支付宝支付能力
    private boolean supportAlipay = false;

    private ImageView ivAgree;
    private TextView tvHint;

    private GridView gridview;
    private GAdapter adapter;
    /**
     * Uses -1 for no grid selection; GAdapter.getView compares each position with this value to
     * decide highlighting.
     */
    private int selectIndex = -1;
    /**
     * Holds the item at selectIndex. It is set both in getView and in the click handler, and
     * payActionBtn reads its amount when selectType is PAY_SELECTED.
     */
    private RegchargeType selected = null;
    // 金额来源类型:选中项、输入、其他
    private static final int PAY_SELECTED = 1;
    private static final int PAY_INPUT = 2;
    private static final int PAY_OTHER = 3;
    /**
     * Tells payActionBtn where to read the amount. It is -1 until updateActionBtnText first runs,
     * and any value other than PAY_SELECTED or PAY_INPUT leaves the amount empty, so payment stops
     * with a toast.
     */
    private int selectType = -1;

    // 钱包类型,公司钱包还是个人钱包
    private int walletType = 0;
    /**
     * Enterprise id from the "id" extra, required when walletType is 2. When it is non-empty it is
     * sent as enterpriseId in every wallet query.
     */
    private String bnsId = "";
    /**
     * Last wallet details from the server, null until the first successful query. payActionBtn
     * will not pay without its account number.
     */
    private BalanceFullType balanceFullType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry so etMoney does not grab focus and pop it up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // May finish the activity. No layout is set here; one is chosen only when the wallet query
        // answers.
        checkParam();

        // walletType 1 logs the personal event; every other value logs the company event, and
        // onDestroy uses the same split.
        if (walletType == 1){
            MobclickAgent.onEventValue(mContext, "personal_recharge_in", null, 0);
        }else {
            MobclickAgent.onEventValue(mContext, "company_recharge_in", null, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (walletType == 1){
            MobclickAgent.onEventValue(mContext, "personal_recharge_out", null, 0);
        }else {
            MobclickAgent.onEventValue(mContext, "company_recharge_out", null, 0);
        }
    }

    /**
     * Replaces the screen with an empty-state view carrying the account error message and no
     * button, so the only way out is leaving the screen.
     */
    private void initViewForError(){
        setContentView(R.layout.activity_error_ui);
        setNavigationBarBGColor(Color.parseColor("#818a99"));
        setNavigationTitleTextColor(R.color.white);
        setRecordTextColor(R.color.white);
        setNavigationBarBackIcon(R.mipmap.icon_rit_arrow);
        setNavigationTitle(walletType == 1 ? R.string.my_walle_tip : R.string.my_walle_tip1, R.string.my_walle_lst, false);
        nvEmpty = (NothingView) findViewById(R.id.nvEmpty);
        nvEmpty.setImg(R.mipmap.empty_record);
        nvEmpty.setBtnVisible(View.GONE);
        nvEmpty.setMsg(getString(R.string.accout_no_erro));
        nvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters: initView finds the views that initEvent attaches listeners to, and
     * initAction fills mMyGridView, which initView looks up.
     */
    private void initViewForNomual(){
        setContentView(R.layout.activity_recharge);
        setNavigationTitle(walletType == 1 ? R.string.my_walle_tip : R.string.my_walle_tip1, R.string.my_walle_lst, false);
        initView();
        initEvent();
        initAction();
    }


    private void initView() {
        // GAdapter.getView inflates every grid cell with this inflater.
        mInflater = LayoutInflater.from(mContext);
        tvCurMoneyTip = (TextView) findViewById(R.id.tvCurMoneyTip);

        etMoney = (EditText) findViewById(R.id.etMoney);
        btnAction = (Button) findViewById(R.id.btnAction);

        mMyGridView = (MyGridView) findViewById(R.id.gvGridview);

    }


    private void initEvent() {
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayPswd();
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing drops any grid selection so only one amount source is active at a time.
                clearSelectMoney();
                // Empty text falls back to the generic button label (PAY_OTHER); otherwise the
                // typed text becomes the amount shown on the button.
                if (TextUtils.isEmpty(s.toString())) {
                    updateActionBtnText(PAY_OTHER, s.toString());
                } else {
                    updateActionBtnText(PAY_INPUT, s.toString());
                }

                // Uses 15dp while the field is empty and 23dp once digits are present.
                if (StringUtils.isEmpty(s.toString())){
                    etMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }else {
                    etMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text=s.toString();
                // Clears the text only when it is exactly "0", so a first typed zero disappears.
                // The clear fires onTextChanged again with empty text, which resets the button to
                // the PAY_OTHER label.
                if(s.toString().length()==1 && text.equals("0")) {
                    s.clear();
                }
            }
        });
    }

    /**
     * The pattern allows zero or more digits, so "" and "120" match while "12.5" does not.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private void initAction() {
        getRechargeList();
    }

    /**
     * Only types 1 and 2 are accepted. A missing extra reads as 0, which shows a toast and
     * finishes the activity.
     */
    private void checkParam(){
        walletType = getIntent().getIntExtra("type", 0);
        if (walletType <= 0 || walletType > 2){
            ToastUtils.showShortTost(mContext, R.string.accout_type_erro);
            finish();
            return;
        }
        if (walletType == 2){
            bnsId = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(bnsId)){
                ToastUtils.showShortTost(mContext, R.string.accout_no_erro);
                finish();
                return;
            }
        }
        // isJump false makes a successful reply build the normal layout rather than open the
        // balance list.
        getWalletDeial(false);

    }

    /**
     * Builds a new adapter on each call. A null or empty list leaves the grid as it was.
     */
    protected void addItems(List<RegchargeType> items) {
        for (int i = 0; items != null && i < items.size(); i++) {
        }
        if (items != null && items.size() > 0) {
            adapter = new GAdapter(this, items);
            mMyGridView.setAdapter(adapter);
            // Preselects the first amount. When position 0 is drawn, getView sets selected and
            // switches the button to PAY_SELECTED with that amount.
            setSelectCurrentPayItem(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    // 清除所有金额选择
    private void clearSelectMoney() {
        // Redraws only when something was selected, since getView is what clears the highlight.
        if (selectIndex > -1 || selected != null) {
            selectIndex = -1;
            selected = null;
            adapter.notifyDataSetChanged();
        }

    }

    // 清除输入的金额
    private void clearInputMoney() {
        // Skips setText on empty text because setText fires the watcher. When it does fire, the
        // watcher clears the grid selection and sets PAY_OTHER before the tap handler applies the
        // new selection.
        if (!TextUtils.isEmpty(etMoney.getText())) {
            etMoney.setText("");
        }
    }

    // 根据点击项改变按钮文本
    private void updateActionBtnText(int type, String money) {
        // PAY_SELECTED and PAY_INPUT both put the money text into the reg_money_tip label; every
        // other type shows the fixed reg_money_tip1 text and ignores money.
        selectType = type;
        String tip = getString(R.string.reg_money_tip, money);
        if (selectType == PAY_SELECTED) {
            btnAction.setText(tip);
        } else if (selectType == PAY_INPUT) {
            btnAction.setText(tip);
        } else {
            btnAction.setText(R.string.reg_money_tip1);
        }
    }

    // 执行充值操作
    private void payActionBtn() {

        // Without an account number, payment stops and the wallet is queried again; a successful
        // reply rebuilds the whole layout.
        if (balanceFullType == null || TextUtils.isEmpty(balanceFullType.getAccountNo())){
            ToastUtils.showShortTost(mContext, R.string.accout_no_erro_again);
            getWalletDeial(false);
            return;
        }
        String moneyAll = "";
        // The amount is read from the source recorded in selectType, and the analytics value is
        // that amount converted by TransUtils.coverMoney.
        if (selectType == PAY_SELECTED) {
            if (TextUtils.isEmpty(selected.getAmount())) {
                ToastUtils.showShortTost(mContext, R.string.reg_money_tip2);
            } else {
                moneyAll = selected.getAmount();
                if (walletType == 1){
                MobclickAgent.onEventValue(mContext, "personal_recharge_send", null, TransUtils.coverMoney(moneyAll));
                }else {
                MobclickAgent.onEventValue(mContext, "company_recharge_pay_button", null, TransUtils.coverMoney(moneyAll));
                }
            }
        } else if (selectType == PAY_INPUT) {
            if (TextUtils.isEmpty(etMoney.getText().toString())) {
                ToastUtils.showShortTost(mContext, R.string.reg_money_tip2);
            } else {
                moneyAll = etMoney.getText().toString();
                if (walletType == 1){
                MobclickAgent.onEventValue(mContext, "personal_recharge_amount_input", null, TransUtils.coverMoney(moneyAll));
                }else {
                MobclickAgent.onEventValue(mContext, "company_recharge_amount_input", null, TransUtils.coverMoney(moneyAll));
                }
            }
        }
        // Also catches a selectType that matched neither branch, which leaves moneyAll empty.
        if (TextUtils.isEmpty(moneyAll)){
            ToastUtils.showShortTost(mContext, R.string.reg_money_tip2);
            return;
        }

        // Runs a three-step chain: create an order from amount and account number to get orderNo,
        // fetch the payable orderStr for that orderNo, then pass it to AlipayTask.payV2. A failure
        // at any step ends in a toast.
        PayHandler.createRechargePayOrder(mContext, moneyAll, balanceFullType.getAccountNo(), new PayHandler
                .OnCommonListener() {
            @Override
            public void onSuccess(JSONObject json) {
                String orderNo = json.optString("orderNo");
                if (!TextUtils.isEmpty(orderNo)){
                    PayHandler.getPayOrder(mContext, orderNo, new PayHandler.OnCommonListener() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            if (json != null && !TextUtils.isEmpty(json.optString("orderStr"))){
                                String orderStr = json.optString("orderStr");
                                 // payV2 takes an Activity, so the activity context is cast to
                                 // one.
                                 new AlipayTask().payV2((Activity) mContext, orderStr, new AlipayTask.OnPayResultListener() {
                                     @Override
                                     public void OnSuccess(String resultStatus, String result) {
                                         ToastUtils.showShortTost(mContext, R.string.recharge_success);
                                         // Shows a progress dialog that an outside tap cannot
                                         // dismiss, then after 3000 ms reloads the wallet so the
                                         // new balance appears. Errors from dismiss are swallowed.
                                         final MProgress bp = new MProgress(mContext);
                                         bp.setCanceledOnTouchOutside(false);
                                         bp.show();
                                         new Handler().postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 getWalletDeial(false);
                                                 if (bp != null && bp.isShowing()) {
                                                     try {
                                                         bp.dismiss();
                                                     } catch (Exception e) {
                                                     }// End try
                                                 }// End if
                                             }// End run
                                         }, 3000);
                                     }

                                     @Override
                                     public void OnFail(String resultStatus, String result) {
                                         ToastUtils.showShortTost(mContext, R.string.recharge_fial);
                                     }
                                 });
                            }else {
                                ToastUtils.showShortTost(mContext, R.string.pay_order_error);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShortTost(mContext, msg);
                        }
                    });
                }else {
                    ToastUtils.showShortTost(mContext, R.string.order_id_create_error);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        });

    }


    /**
     * With isJump true, a successful reply opens the balance list. With isJump false, it rebuilds
     * the normal screen and shows the balance. Personal wallets (empty bnsId) are queried with no
     * parameters.
     */
    private void getWalletDeial(final boolean isJump) {
        Hashtable<String, Object> params = new Hashtable<>();
        if (!TextUtils.isEmpty(bnsId)){
            params.put("enterpriseId", bnsId);
        }
        Biz.getWalletDeial(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Replaces the previous details with a fresh fastjson parse of the whole reply.
                balanceFullType = JSON.parseObject(json.toString(), BalanceFullType.class);
                if (isJump){
                    if (balanceFullType != null){
                        ActivityStartUtils.startBalanceListActivity(mContext, walletType, balanceFullType.getAccountNo());
                    }else {
                        ToastUtils.showShortTost(mContext, R.string.accout_no_erro);
                    }
                }else {
                    // Rebuilds the layout and refetches the preset list, so the selection and any
                    // typed amount are reset, for example after the post-payment refresh.
                    initViewForNomual();
                    updateMoneyDeial(balanceFullType.getBalance());
                }

            }

            @Override
            public void onError(String msg) {
                // Both error callbacks swap the screen for the error layout; only the network case
                // also shows its message.
                initViewForError();
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                initViewForError();
            }
        }, params);
    }

    /**
     * Shows a blank for null; otherwise the symbol, a space and the amount, for example "¥
     * 4908.00".
     */
    private void updateMoneyDeial(BalanceType type) {
        if (type == null) {
            tvCurMoneyTip.setText("");
        } else {
            tvCurMoneyTip.setText(type.getCurrencySymbol() + " " + type.getAmount());
        }
    }

    /**
     * Saves the reply's "list" under the RechargeActivityGL key. All three outcomes then render
     * from that saved value, so a failed request still shows the last list that was stored.
     */
    private void getRechargeList() {

        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getRechargeDeial(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                SharePerferencesUtil.saveStringData(mContext, "RechargeActivityGL", json.optString("list"));
                updateRechargeList();
            }

            @Override
            public void onError(String msg) {
                updateRechargeList();
            }

            @Override
            public void onNetWorkError(String msg) {
                updateRechargeList();
            }
        }, params);
    }

    private void updateRechargeList(){
        String jsonStr = SharePerferencesUtil.getStringData(mContext, "RechargeActivityGL", "");
        mRegchargeDatas = JSON.parseArray(jsonStr, RegchargeType.class);
        addItems(mRegchargeDatas);
    }


    /**
     * A single-step pay path for an existing order id. It fetches orderStr and pays with it,
     * reloading the wallet on success. Server errors are ignored; network errors show a toast.
     */
    private void getPayOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShortTost(mContext, R.string.order_id_error);
        } else {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("orderId", orderId);
            Biz.getPayOrder(mContext, new Biz.Listener() {
                @Override
                public void onSuccess(JSONObject json) {
                    String payString = json.optString("orderStr");
                    if (TextUtils.isEmpty(payString)) {
                        ToastUtils.showShortTost(mContext, R.string.order_id_error);
                    } else {
                        new AlipayTask().payV2((Activity) mContext, payString, new AlipayTask.OnPayResultListener() {
                            @Override
                            public void OnSuccess(String resultStatus, String result) {
                                getWalletDeial(false);
                            }

                            @Override
                            public void OnFail(String resultStatus, String result) {
                                ToastUtils.showShortTost(mContext, R.string.order_id_payerror);
                            }
                        });
                    }
                }

                @Override
                public void onError(String msg) {
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtils.showShortTost(mContext, msg);
                }
            }, params);
        }
    }

    /**
     * Only records the index and redraws. selected and the button text change when getView draws
     * that position.
     */
    private void setSelectCurrentPayItem(int postion) {
        if (adapter != null && postion >= 0 && postion <= adapter.getCount()) {
            selectIndex = postion;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the balance list right away when details are known. Otherwise it queries with isJump
     * true, which opens the list once the details arrive.
     */
    @Override
    protected void onClickNavigationBtnAction(View v) {

        if (balanceFullType != null) {
            ActivityStartUtils.startBalanceListActivity(mContext, walletType, balanceFullType.getAccountNo());
        } else {
            getWalletDeial(true);
        }
    }

    // 金额
    class GAdapter extends BaseAdapter {
        /**
         * Keeps its own reference to the list it was built with; clicks and rows index into datas
         * by position.
         */
        Context conetxt;
        List<RegchargeType> datas;

        public GAdapter(Context context, List<RegchargeType> datas) {
            this.conetxt = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null for every position; this class reads its data straight from datas.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Inflates a fresh cell on every call and never reuses convertView, so each cell gets
            // its own tag and listener.
            View view = mInflater.inflate(R.layout.item_charge_btn, null);
            final RegchargeType item = datas.get(position);
            TextView price = (TextView) view.findViewById(R.id.tvPrice);
            // Drawing the selected cell also sets selected and the PAY_SELECTED button text. That
            // is how the preselection from addItems and setSelectCurrentPayItem reaches
            // payActionBtn.
            if (position == selectIndex) {
                view.setBackgroundResource(R.drawable.recharge_bg1);
                price.setTextColor(0XFFFFFFFF);
                selected = item;
                updateActionBtnText(PAY_SELECTED, selected.getAmount());
            } else {
                view.setBackgroundResource(R.drawable.recharge_bg);
                price.setTextColor(Color.parseColor("#666666"));
            }
            price.setText(item.getContent());
            // The click handler reads the position back from this tag.
            view.setTag(position);//设置TAG
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clearInputMoney();
                    int psn = (int) (arg0.getTag());
                    final RegchargeType citem = datas.get(psn);
                    // Tapping the selected cell again deselects it and returns the button to the
                    // PAY_OTHER label.
                    if (selectIndex == psn) {
                        selectIndex = -1;
                        selected = null;
                        updateActionBtnText(PAY_OTHER, "");
                    } else {
                        // Clears the previous choice before the new index is stored.
                        if (selectIndex != -1) {// 取消上一个选中
                            selectIndex = -1;
                            selected = null;
                            notifyDataSetChanged();
                        }
                        selectIndex = psn;
                        selected = citem;
                        updateActionBtnText(PAY_SELECTED, selected.getAmount());
                    }

                    // Logs the tapped amount only when the tap left something selected.
                    if (selected != null){
                        if (walletType == 1){
                        MobclickAgent.onEventValue(mContext, "personal_recharge_amount", null, TransUtils.coverMoney(selected.getAmount()));
                        }else {
                        MobclickAgent.onEventValue(mContext, "company_recharge_amount", null, TransUtils.coverMoney(selected.getAmount()));
                        }
                    }

                    // The redraw moves the highlight, and getView sets selected and the button
                    // text again for the new index.
                    notifyDataSetChanged();

                }
            });
            return view;
        }
    }

    /**
     * Builds six fixed entries with labels and amounts: 10, 100, 103, 104, 1000 and 10000.
     */
    private   List<RegchargeType> reListTest(){
        List<RegchargeType> items = new ArrayList<RegchargeType>();
        RegchargeType item = new RegchargeType();
        item.setContent("10元");
        item.setAmount("10");
        items.add(item);

        item = new RegchargeType();
        item.setContent("100元");
        item.setAmount("100");
        items.add(item);

        item = new RegchargeType();
        item.setContent("103元");
        item.setAmount("103");
        items.add(item);

        item = new RegchargeType();
        item.setContent("104元");
        item.setAmount("104");
        items.add(item);
        item = new RegchargeType();
        item.setContent("1000元");
        item.setAmount("1000");
        items.add(item);
        item = new RegchargeType();
        item.setContent("10000元");
        item.setAmount("10000");
        items.add(item);

        return items;
    }

    /**
     * Builds a fixed balance of 4908.00 CNY with the ¥ symbol.
     */
    private BalanceType reBalanceType(){
        BalanceType balanceType = new BalanceType();
        balanceType.setAmount("4908.00");
        balanceType.setCurrencySymbol("¥");
        balanceType.setCurrency("CNY");
        return balanceType;
    }
    /**
     * Asks the server whether a payment password is set ("isSet"). If it is, payment proceeds; if
     * not, a prompt is shown. Server errors are ignored and network errors show a toast.
     */
    private void checkPayPswd(){
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getCheckPayPswd(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                boolean isSet = json.optBoolean("isSet");
                if (isSet){
                    payActionBtn();
                }else {
                    showWithoutPayPswd();
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);

    }

    /**
     * The cancel action has an empty body; the positive action opens the authentication screen.
     */
    private void showWithoutPayPswd(){
        new CommonDialog(mContext).setMessage(getString(R.string.setting_account_pswd)).setCancelButton(getString(R.string.cancel), new CommonDialog.OnCommonListener() {
            @Override
            public void onAction(DialogInterface dialog) {
            };
        }).setPositiveButton(getString(R.string.now_set), new CommonDialog.OnCommonListener() {
            @Override
            public void onAction(DialogInterface dialog) {
                ActivityStartUtils.startAuthenticationActivity(mContext);
            };
        }).show();
    }

}
