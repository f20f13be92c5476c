/*
 * Runs the order confirmation screen for either a meeting-room booking or a product order, chosen
 * by the "type" extra. onCreate reads the extras, adds the matching detail fragment, and selects
 * private payment, which sends the first price request. Each price reply is parsed into
 * chargeDetail and drawn by showData. Coupon and card choices made on other screens come back as
 * EventBus events, are stored in chargeDetail, and trigger a new price request. Sending either
 * prompts for a password through PayHandler or submits at once. After a successful submit, product
 * orders go straight to payment, while meeting orders start UpConferenceService and pay only when
 * an AddConferenceEvent arrives.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.adapter.ConfirmOrderAmountApdaper;
import com.seldator.station.eventbus.AddConferenceEvent;
import com.seldator.station.eventbus.CardSelectEvent;
import com.seldator.station.eventbus.CouponSelectEvent;
import com.seldator.station.fragment.ConfirmOrderClearFragment;
import com.seldator.station.fragment.ConfirmOrderMeetingFragment;
import com.seldator.station.model.Address;
import com.seldator.station.model.ConfirmOrderParams;
import com.seldator.station.model.ConfirmOrderPrice;
import com.seldator.station.model.CouponVo;
import com.seldator.station.model.MeetingBookMsg;
import com.seldator.station.model.NashCard;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.Remind;
import com.seldator.station.model.SubmitOrder;
import com.seldator.station.network.Biz;
import com.seldator.station.pay.payu.PayHandler;
import com.seldator.station.service.UpConferenceService;
import com.seldator.station.util.ALog;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.MettingPeopleUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends GActivity implements PayHandler.OnPayActionListener {
    /**
     * Values of the "type" extra. orderType stays -1 when the intent has no extras. In that case
     * getData does not finish, addFragment adds nothing, and the price request carries an empty
     * product entry.
     */
    public static final int TYPE_MEETING = 0;
    public static final int TYPE_CLEAR = 1;
    int orderType = -1;

    @BindView(R.id.lvAmount)
    MyListView lvAmount;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvCouponNum)
    TextView tvCouponNum;
    @BindView(R.id.tvCouponSale)
    TextView tvCouponSale;
    @BindView(R.id.tvCardNum)
    TextView tvCardNum;
    @BindView(R.id.tvCardSale)
    TextView tvCardSale;
    @BindView(R.id.tvPrivatePay)
    TextView tvPrivatePay;
    @BindView(R.id.tvCompanyPay)
    TextView tvCompanyPay;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.llOrderMsg)
    LinearLayout llOrderMsg;
    @BindView(R.id.llFragment)
    LinearLayout llFragment;
    @BindView(R.id.tvBootomNotice)
    TextView tvBootomNotice;
    /**
     * Only the fragment that matches orderType is created; the other stays null. submitOrder reads
     * meetingFragment, and onSendClick and getConfirmParams read clearFragment.
     */
    ConfirmOrderMeetingFragment meetingFragment;
    ConfirmOrderClearFragment clearFragment;
    MeetingBookMsg bookMsg;
    ProductType goodsMsg;
    ConfirmOrderAmountApdaper amountApdaper;
    /**
     * Latest price reply from the server. It also holds the coupon and card choice that both
     * request builders read, and each successful price reply replaces the whole object.
     */
    ConfirmOrderPrice chargeDetail;
    /**
     * Set only by a successful submit. payOrder does nothing while it is null.
     */
    SubmitOrder order;
    PayHandler payHandler;

    /**
     * true sends subjectType "1" and false sends "2", in both the price request and the submit
     * request.
     */
    boolean privatePay = true;
    /**
     * Sent as the "use" flags of the cards and coupons maps. setPrivatePay resets both to true,
     * and the select events overwrite them.
     */
    boolean cardUse = true;
    boolean couponUse = true;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_order);
        unbinder = ButterKnife.bind(this);
        // Registered after binding so that event handlers touching the bound views find them set;
        // onDestroy unbinds and unregisters.
        EventBus.getDefault().register(this);
        // Kept hidden until hideData makes it visible again, after the fragment is added.
        llOrderMsg.setVisibility(View.INVISIBLE);
        getData();
        // getData may have called finish(). Returning here skips the fragment and the price
        // request for a screen that is closing.
        if (isFinishing()) {
            return;
        }
        setNavigationTitle(R.string.confirm_order);
        // Password entry and payment errors come back through onInputPswd and onPayError.
        payHandler = new PayHandler(mContext, this);

        addFragment();
        hideData();
        // Besides styling the payer buttons, this sends the first price request.
        setPrivatePay(true);
    }

    /**
     * Reads the order kind and its payload from the intent extras. If the payload for a known kind
     * is missing, the screen finishes, and onCreate stops there.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras without "type" are treated
            // as a meeting. The screen then finishes if "msg" is missing too.
            orderType = bundle.getInt("type");
            if (orderType == TYPE_MEETING) {
                bookMsg = (MeetingBookMsg) bundle.getSerializable("msg");
            } else if (orderType == TYPE_CLEAR) {
                goodsMsg = (ProductType) bundle.getSerializable("msg");
            }
        }

        if (orderType == TYPE_MEETING && bookMsg == null) {
            finish();
        } else if (orderType == TYPE_CLEAR && goodsMsg == null) {
            finish();
        }
    }

    private void addFragment() {
        // Clears the container before the fragment transaction adds the new fragment into it.
        llFragment.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        if (orderType == TYPE_MEETING) {
            meetingFragment = new ConfirmOrderMeetingFragment();
            // The fragment receives the same extras, so it reads the same "msg" payload as this
            // screen.
            meetingFragment.setArguments(getIntent().getExtras());
            manager.beginTransaction()
                    .add(R.id.llFragment, meetingFragment)
                    .commit();
            tvBootomNotice.setText("会议开始1小时前可以取消订单");
        } else if (orderType == TYPE_CLEAR) {
            clearFragment = new ConfirmOrderClearFragment();
            clearFragment.setArguments(getIntent().getExtras());
            manager.beginTransaction()
                    .add(R.id.llFragment, clearFragment)
                    .commit();
            // A product type code of 10 selects the notice asking the user to confirm the amount
            // in the store. Every other code shows the after-payment contact notice.
            if (goodsMsg.getType().getCode() == 10) {
                tvBootomNotice.setText("请确认已到店并与服务员确认过金额");
            } else {
                tvBootomNotice.setText("支付成功后我们会尽快与你联系");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void hideData() {
        llOrderMsg.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tvCouponSale)
    public void onCouponClick() {
        // The coupon screen receives the current request parameters (payer, product and use
        // flags). Its choice returns through onCouponEvent.
        ActivityStartUtils.startConfirmCouponActivity(mContext, getChargeParams());
    }

    @OnClick(R.id.tvCardSale)
    public void onCardClick() {
        // The card screen also gets a flag that is true when the company pays. Its choice returns
        // through onCardEvent.
        ActivityStartUtils.startConfirmCardActivity(mContext, getChargeParams(), !privatePay);
    }

    /**
     * Sending is blocked while a required delivery address is missing, or while no price result
     * with an amount due has arrived yet.
     */
    @OnClick(R.id.tvSend)
    public void onSendClick() {
        if (orderType == TYPE_CLEAR && goodsMsg.getExtra().isNeedAddress() && clearFragment.getAddress() == null) {
            ToastUtils.showLongTost(mContext, "请选择收货地址");
        } else if (chargeDetail == null || chargeDetail.getAmountDuePay() == null) {
            ToastUtils.showLongTost(mContext, "价格计算失败");
        } else {
            // A chosen coupon or card needs the balance-payment password first, and the submit
            // then continues in onInputPswd. Without one, the order is sent with no password.
            if (getUseCardOrCoupon()) {
                //有使用券或者卡时候需要支付，显示密码框
                payHandler.excuPayPswd(PayHandler.PayType.BUSINESS_PAY_BALANCE);
            } else {
                submitOrder(getConfirmParams(""));
            }
        }

    }

    @OnClick(R.id.tvPrivatePay)
    public void onPrivataPayClick() {
        setPrivatePay(true);
    }

    @OnClick(R.id.tvCompanyPay)
    public void onCompanyPayClick() {
        setPrivatePay(false);
    }

    /**
     * Switching payer restyles both buttons, resets the coupon and card choice, and re-prices. The
     * next request then carries both "use" flags as true and no coupon or card numbers.
     */
    private void setPrivatePay(boolean payType) {
        privatePay = payType;
        if (privatePay) {
            new ViewBgUtils().setBg(tvPrivatePay, "#fff6f6", "#dd5256", 1, 2);
            new ViewBgUtils().setBg(tvCompanyPay, "#ffffff", "#dadada", 1, 2);
            tvPrivatePay.setTextColor(ContextCompat.getColor(mContext, R.color.color_e5404e));
            tvCompanyPay.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont_sub));
        } else {
            new ViewBgUtils().setBg(tvCompanyPay, "#fff6f6", "#dd5256", 1, 2);
            new ViewBgUtils().setBg(tvPrivatePay, "#ffffff", "#dadada", 1, 2);
            tvCompanyPay.setTextColor(ContextCompat.getColor(mContext, R.color.color_e5404e));
            tvPrivatePay.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont_sub));
        }
        cardUse = true;
        couponUse = true;
        // Null on the first call from onCreate, before any reply has arrived.
        if (chargeDetail != null) {
            chargeDetail.setCardSelectEvent(null);
            chargeDetail.setSelectCoupon(null);
        }
        getChargeDetail();
    }

    /**
     * This is delivered on the main thread. A choice made before any price has arrived is kept in
     * an empty price until the reply replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponEvent(CouponSelectEvent event) {
        // isUse is false when the user declines coupons. It is sent as coupons.use in the next
        // price request.
        this.couponUse = event.isUse();
        if (chargeDetail == null) {
            chargeDetail = new ConfirmOrderPrice();
        }
        this.chargeDetail.setSelectCoupon(event);
        // The reply replaces chargeDetail, and the kept choice is rebuilt only from items the
        // server marks selected. A choice survives only if the reply flags it.
        getChargeDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEvent(CardSelectEvent event) {
        // Same flow as onCouponEvent: the card flag and choice go into the next price request, and
        // the reply's selected flags decide what stays chosen.
        this.cardUse = event.isUse();
        if (chargeDetail == null) {
            chargeDetail = new ConfirmOrderPrice();
        }
        this.chargeDetail.setCardSelectEvent(event);
        getChargeDetail();
    }

    /**
     * 提交订单
     *
     * @param params
     */
    private void submitOrder(Hashtable<String, Object> params) {
        // On success the server has created the order, and send is disabled so it cannot be
        // submitted again. onError does nothing, so send stays enabled after a rejected submit.
        Biz.getProductionOrder(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                tvSend.setEnabled(false);
                Gson gson = new Gson();
                order = gson.fromJson(json.toString(), new TypeToken<SubmitOrder>() {
                }.getType());

                // Meeting orders pass the order number, subject, transmitter details, attendees
                // and remind type to UpConferenceService. Payment waits for an AddConferenceEvent.
                if (orderType == TYPE_MEETING) {
                    Remind remind = meetingFragment.getRemind();
                    // The remind type stays an empty string when the fragment returns no reminder.
                    String type = "";
                    if (remind != null) {
                        type = remind.getMeetingRemindType();
                    }

                    ConfirmOrderParams params = UpConferenceService.getParams(order.getOrderNo(),
                            meetingFragment.getSubject()
                            , MettingPeopleUtils.getTransmitterName(mContext), MettingPeopleUtils.getTransmitterPhone(mContext),
                            MettingPeopleUtils.getAllPeople(mContext), type);
                    Intent intent = new Intent(mContext, UpConferenceService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", params);
                    intent.putExtras(bundle);
                    startService(intent);
                } else {
                    //非会议室预订直接去付款
                    payOrder();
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

    private void showData() {
        // A new adapter is built from the detail lines of every reply, so the list always shows
        // the latest breakdown.
        amountApdaper = new ConfirmOrderAmountApdaper(mContext, chargeDetail.getDetail());
        lvAmount.setAdapter(amountApdaper);
        if (chargeDetail.getAmountDuePay() != null) {
            // Price and total both show symbol plus amount: a symbol "¥" and amount "120.00" give
            // "¥120.00". Both are blanked when there is no amount due.
            tvPrice.setText(chargeDetail.getAmountDuePay().getCurrencySymbol() + chargeDetail.getAmountDuePay().getAmount());
            tvTotal.setText(chargeDetail.getAmountDuePay().getCurrencySymbol() + chargeDetail.getAmountDuePay().getAmount());
        } else {
            tvPrice.setText("");
            tvTotal.setText("");
        }
        if (chargeDetail.getCoupons() != null) {
            // Three available coupons show "(3张可用)". A null coupons block, a null list or an empty
            // list show "(暂无可用)".
            if (chargeDetail.getCoupons().getAvailable() != null && chargeDetail.getCoupons().getAvailable().size() > 0) {
                tvCouponNum.setText("(" + chargeDetail.getCoupons().getAvailable().size() + "张可用)");
            } else {
                tvCouponNum.setText("(暂无可用)");
            }
        } else {
            tvCouponNum.setText("(暂无可用)");
        }

        // The deduction text is shown exactly as the server sends it.
        if (!StringUtils.isEmpty(chargeDetail.getCouponDeduction())) {
            tvCouponSale.setText(chargeDetail.getCouponDeduction());
        } else {
            tvCouponSale.setText("");
        }

        if (chargeDetail.getCards() != null) {
            if (chargeDetail.getCards().getAvailable() != null && chargeDetail.getCards().getAvailable().size() > 0) {
                tvCardNum.setText("(" + chargeDetail.getCards().getAvailable().size() + "张可用)");
            } else {
                tvCardNum.setText("(暂无可用)");
            }
        } else {
            tvCardNum.setText("(暂无可用)");
        }

        if (!StringUtils.isEmpty(chargeDetail.getCardDeduction())) {
            tvCardSale.setText(chargeDetail.getCardDeduction());
        } else {
            tvCardSale.setText("");
        }
    }

    /**
     * Builds the price request and wraps it in ConfirmOrderParams so the same data can also be
     * handed to the coupon and card screens. The products list always holds one map, which is
     * empty when orderType matches neither kind.
     */
    private ConfirmOrderParams getChargeParams() {
        Hashtable<String, Object> params = new Hashtable<>();
        if (privatePay) {
            params.put("subjectType", "1");
        } else {
            params.put("subjectType", "2");
        }
        params.put("channel", "1");
        List<Object> products = new ArrayList<>();
        Map<String, Object> goods = new HashMap<>();
        if (orderType == TYPE_MEETING && bookMsg != null) {
            // Start and end go out as strings of the millisecond values computed by getAddTime.
            goods.put("startTime", "" + getAddTime(bookMsg.getSelectStartTime()));
            goods.put("endTime", "" + getAddTime(bookMsg.getSelectEndTime()));
            goods.put("productId", bookMsg.getId());
        } else if (orderType == TYPE_CLEAR && goodsMsg != null) {
            goods.put("productId", goodsMsg.getId());
            goods.put("skuId", goodsMsg.getSelectSKUValue().getId());
            // Products that ask for a price send the user-entered price. Others send the chosen
            // SKU's price.
            if (goodsMsg.getExtra().isNeedPrice()) {
                goods.put("price", goodsMsg.getIntputPrice());
            } else {
                goods.put("price", goodsMsg.getSelectSKUValue().getPrice().getAmount());
            }

            goods.put("quantity", goodsMsg.getIntputCount());
        }
        products.add(goods);

        params.put("products", products);

        // Shape sent: {"use": couponUse, "couponNos": [couponNo]}. The list is added only when the
        // kept choice holds a coupon object.
        Map<String, Object> coupons = new HashMap<>();
        coupons.put("use", couponUse);
        if (chargeDetail != null && chargeDetail.getSelectCoupon() != null) {
            CouponSelectEvent event = chargeDetail.getSelectCoupon();
            if (event.getCouponVo() != null) {
                List<Object> cps = new ArrayList<>();
                cps.add(event.getCouponVo().getCouponNo());
                coupons.put("couponNos", cps);
            }
        }
        params.put("coupons", coupons);

        Map<String, Object> cards = new HashMap<>();
        cards.put("use", cardUse);
        if (chargeDetail != null && chargeDetail.getCardSelectEvent() != null) {
            CardSelectEvent cardSelectEvent = chargeDetail.getCardSelectEvent();
            if (cardSelectEvent.getCard() != null) {
                List<Object> cds = new ArrayList<>();
                Map<String, Object> card = new HashMap<>();
                card.put("cardNo", cardSelectEvent.getCard().getNashCardNo());
                // The card entry always goes out with amount "0".
                card.put("amount", "0");
                cds.add(card);
                cards.put("card", cds);
            }
        }
        params.put("cards", cards);
        ConfirmOrderParams confirmParams = new ConfirmOrderParams();
        confirmParams.setParams(params);
        return confirmParams;

    }

    /**
     * Adds the booking date, the parsed HH:mm value and a fixed 8 * 60 * 60 * 1000 = 28,800,000
     * ms. If the sum throws, the result stays 0. The log line repeats the inputs and the result.
     */
    private long getAddTime(String selectTime) {
        long addtime = 0;
        try {

            addtime = bookMsg.getSelectDate() + DateUtils.formatToLong(selectTime, "HH:mm") + 8 * 60 * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ALog.e("addtime " + addtime + "  " + selectTime + "  " + bookMsg.getSelectDate() + "  " + DateUtils.formatToLong(selectTime, "HH:mm"));
        return addtime;
    }

    /**
     * 获取支付详情
     */

    private void getChargeDetail() {
        // The request reflects the current payer, product, use flags and any kept coupon or card
        // choice.
        Hashtable<String, Object> params = getChargeParams().getParams();

        Biz.getChargeDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // The parse replaces the whole object, dropping the choices held in the previous
                // one.
                chargeDetail = gson.fromJson(json.toString(), new TypeToken<ConfirmOrderPrice>() {
                }.getType());

                // Each coupon the server flags as selected becomes the kept choice. If several are
                // flagged, the last one in the list wins.
                if (chargeDetail.getCoupons() != null && chargeDetail.getCoupons().getAvailable() != null) {
                    for (CouponVo vo : chargeDetail.getCoupons().getAvailable()) {
                        if (vo.isSelected()) {
                            CouponSelectEvent couponEvent = new CouponSelectEvent(vo, true);
                            chargeDetail.setSelectCoupon(couponEvent);
                        }
                    }
                }
                // Cards follow the same rule: the last flagged card becomes the kept choice.
                if (chargeDetail.getCards() != null && chargeDetail.getCards().getAvailable() != null) {
                    for (NashCard vo : chargeDetail.getCards().getAvailable()) {
                        if (vo.isSelected()) {
                            CardSelectEvent cardEvent = new CardSelectEvent(vo,
                                    true);
                            chargeDetail.setCardSelectEvent(cardEvent);
                        }
                    }
                }
                showData();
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
     * Builds the submit request. This assumes chargeDetail and its amountDuePay are non-null,
     * which onSendClick checks.
     */
    private Hashtable<String, Object> getConfirmParams(String passWord) {
        // Builds the submit request. The type is "1" for meetings; for products it is the product
        // type code.
        Hashtable<String, Object> params = new Hashtable<>();
        if (orderType == TYPE_MEETING) {
            params.put("type", "1");
        } else {
            params.put("type", goodsMsg.getType().getCode());
        }
        // The amount sent is the amount due from the latest price reply, not a local sum.
        params.put("amount", chargeDetail.getAmountDuePay().getAmount());
        if (privatePay) {
            params.put("subjectType", "1");
        } else {
            params.put("subjectType", "2");
        }
        params.put("channel", "1");
        // A password is added only on the password path from onInputPswd.
        if (!StringUtils.isEmpty(passWord)) {
            params.put("payPassword", passWord);
        }
        if (orderType == TYPE_MEETING && bookMsg != null) {
            params.put("id", bookMsg.getId());
            // Unlike the price request, the submit sends the raw date and the HH:mm strings
            // without converting them through getAddTime.
            params.put("useDate", bookMsg.getSelectDate());
            params.put("startTime", bookMsg.getSelectStartTime());
            params.put("endTime", bookMsg.getSelectEndTime());
        } else if (orderType == TYPE_CLEAR && goodsMsg != null) {
            params.put("id", goodsMsg.getId());
            params.put("skuId", goodsMsg.getSelectSKUValue().getId());
            params.put("skuQuantity", goodsMsg.getIntputCount());
            if (goodsMsg.getExtra().isNeedPrice()) {
                params.put("totalAmount", goodsMsg.getIntputPrice());
            }
            // Address fields are added only when the product fragment holds an address.
            Address address = clearFragment.getAddress();
            if (address != null) {
                params.put("cityName", address.getCityName());
                params.put("districtName", address.getDistrictName());
                params.put("poiName", address.getPoiName());
                params.put("addressDetail", address.getDetail());
                params.put("contactPerson", address.getContacts());
                params.put("contactPhone", address.getPhone());
            }
        }

        // Here coupons is a flat list of coupon numbers, while the price request nests it in a map
        // with a "use" flag.
        if (chargeDetail != null && chargeDetail.getSelectCoupon() != null) {
            CouponSelectEvent event = chargeDetail.getSelectCoupon();
            if (event.getCouponVo() != null) {
                List<Object> cps = new ArrayList<>();
                cps.add(event.getCouponVo().getCouponNo());

                params.put("coupons", cps);
            }
        }
        if (chargeDetail != null && chargeDetail.getCardSelectEvent() != null) {
            CardSelectEvent cardSelectEvent = chargeDetail.getCardSelectEvent();
            if (cardSelectEvent.getCard() != null) {
                List<Object> cds = new ArrayList<>();
                Map<String, Object> card = new HashMap<>();
                card.put("cardNo", cardSelectEvent.getCard().getNashCardNo());
                // The submit uses the key "cardAmount" where the price request uses "amount". Both
                // send "0".
                card.put("cardAmount", "0");
                cds.add(card);
                params.put("cards", cds);
            }
        }
        return params;
    }

    /**
     * True only when the kept choice holds an actual coupon or card object. An event that chose
     * none counts as no use, so no password is asked.
     */
    private boolean getUseCardOrCoupon() {
        return chargeDetail != null && (
                (chargeDetail.getSelectCoupon() != null &&
                        chargeDetail.getSelectCoupon().getCouponVo() != null) ||
                        (chargeDetail.getCardSelectEvent() != null &&
                                chargeDetail.getCardSelectEvent().getCard() != null)
        );
    }

    @Override
    public void onInputPswd(PayHandler handler, String password) {
        // The password entered in the PayHandler prompt goes into the submit request as
        // payPassword.
        submitOrder(getConfirmParams(password));
    }

    @Override
    public void onPayError(boolean dispose, String msg, String code) {
        // The toast joins the message and code with no separator, e.g. "failed" and "E1" give
        // "failedE1".
        ToastUtils.showLongTost(mContext, msg + code);
    }

    /**
     * Payment for meeting orders starts here. If no submit has succeeded yet, order is null and
     * payOrder does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendessEvent(AddConferenceEvent event) {
        payOrder();
    }

    private void payOrder() {
        if (order != null) {
            // When payment is needed, the checkout screen opens with the order number and 1.
            // Otherwise the success screen opens directly.
            if (order.isNeedPay()) {
                //need pay
                ActivityStartUtils.startCheckstandActivity(mContext, order.getOrderNo(), 1);
            } else {
                //don't need pay
                ActivityStartUtils.startPaySucceeActivity(mContext, order.getOrderNo());
            }
        }
    }
}
