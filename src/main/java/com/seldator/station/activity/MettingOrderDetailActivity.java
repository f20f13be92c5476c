/*
 * Shows one order's details for the order number passed in the launching intent's extras under
 * "order_no". onCreate hides the content and requests the detail. Each successful response is
 * parsed with Gson into the detail field, and bindData then fills the header, status buttons, key
 * icon, amount list and a type-specific fragment. Cancelling runs a confirm dialog, a cancel
 * request, an event broadcast and a calendar cleanup, then reloads the detail; a successful
 * AddConferenceEvent also triggers a reload. The click handlers share the detail field and do
 * nothing until the first load has filled it.
 */
package com.seldator.station.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.seldator.station.eventbus.CancelOrderEvent;
import com.seldator.station.fragment.ClearOrderFragment;
import com.seldator.station.fragment.MeetingOrderFragment;
import com.seldator.station.model.MeetingOrderDetail;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.CalendarEventUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.MyListView;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MettingOrderDetailActivity extends GActivity {

    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvOrderDate)
    TextView tvOrderDate;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.lvAmount)
    MyListView lvAmount;
    @BindView(R.id.llFragment)
    LinearLayout llFragment;
    @BindView(R.id.ivKey)
    ImageView ivKey;
    @BindView(R.id.tvPayAmount)
    TextView tvPayAmount;
    @BindView(R.id.llAmount)
    LinearLayout llAmount;
    @BindView(R.id.rlPayType)
    RelativeLayout rlPayType;
    @BindView(R.id.tvBootomNotice)
    TextView tvBootomNotice;
    @BindView(R.id.llOrderBottom)
    LinearLayout llOrderBottom;
    @BindView(R.id.llData)
    LinearLayout llData;

    /**
     * Rebuilt on every bindData from the latest detail's line items.
     */
    ConfirmOrderAmountApdaper amountApdaper;
    /**
     * Order number taken from the launch extras; every reload reuses it, including reloads
     * triggered by events.
     */
    String orderNo;
    /**
     * Latest parsed response; null until the first successful load, which is why every click
     * handler checks it.
     */
    MeetingOrderDetail detail;
    /**
     * Each bind creates only one of these two fragments, chosen by the detail's type.
     */
    MeetingOrderFragment meetingOrderFragment;
    ClearOrderFragment clearOrderFragment;
    /**
     * Returned by ButterKnife.bind and released in onDestroy, which nulls the bound view fields.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metting_order_detail);
        // Views must be bound before llData is touched on the next lines.
        unbinder = ButterKnife.bind(this);
        // Registered before the early finish below; finishing still runs onDestroy, which
        // unregisters.
        EventBus.getDefault().register(this);
        // Content stays hidden until bindData runs, so a failed response leaves the screen body
        // blank.
        llData.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("order_no");
        }
        // With no order number there is nothing to request, so the screen closes at once.
        if (StringUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        setNavigationTitle(R.string.order_detail);
        getDetailData(orderNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the view fields are null; a reply that arrives later is skipped by the null
        // check in getDetailData.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tvCancel)
    public void onCancelClick() {
        if (detail != null) {
            // The dialog's positive button sends the cancel request; the other button only
            // dismisses.
            new CommonDialog(mContext).setMessage("确认取消订单？").setPositiveButton(getString(R.string.cancel_order), new CommonDialog.OnCommonListener() {
                @Override
                public void onAction(DialogInterface dialog) {
                    cancelOrder(detail.getOrderNo());
                }
            }).setCancelButton(R.string.no_cancel_order, new CommonDialog.OnCommonListener() {
                @Override
                public void onAction(DialogInterface dialog) {

                }
            }).show();
        }
    }

    @OnClick(R.id.tvSend)
    public void onSendClick() {
        if (detail != null) {
            // Opens the checkout screen for this order; bindData shows this button only for status
            // 4.
            ActivityStartUtils.startCheckstandActivity(mContext, detail.getOrderNo());
        }
    }

    @OnClick(R.id.ivKey)
    public void onKeyClick() {
        // Same key-status test as the red icon in bindData: the link opens only for status 2 or 3
        // with a non-empty URL, so a gray icon does nothing.
        if (detail != null && !StringUtils.isEmpty(detail.getBusinessConfigurationItem().getTempKeyH5Url())
                && (detail.getBusinessConfigurationItem().getKeyStatus() == 2 || detail.getBusinessConfigurationItem().getKeyStatus() == 3)) {
            // Hands the URL to whichever app handles ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(detail.getBusinessConfigurationItem().getTempKeyH5Url());
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * Called only from getDetailData's success path, with a non-null detail and bound views.
     */
    private void bindData() {
        llData.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        // Fragments receive the whole detail as a Serializable argument.
        bundle.putSerializable("detail", detail);
        // Removing the child views does not remove the fragments added earlier from the fragment
        // manager; each reload replaces them.
        llFragment.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        // Type 1 gets the meeting fragment plus the bottom notice; any other type gets
        // ClearOrderFragment and no notice.
        if (detail.getType() == 1) {
            tvBootomNotice.setVisibility(View.VISIBLE);
            meetingOrderFragment = new MeetingOrderFragment();
            meetingOrderFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the commit go through when the network reply arrives
            // after the activity state was saved, at the cost of this transaction not being
            // restored.
            manager.beginTransaction().replace(R.id.llFragment, meetingOrderFragment).commitAllowingStateLoss();
        } else {
            tvBootomNotice.setVisibility(View.GONE);
            clearOrderFragment = new ClearOrderFragment();
            clearOrderFragment.setArguments(bundle);
            manager.beginTransaction().replace(R.id.llFragment, clearOrderFragment).commitAllowingStateLoss();
        }
        // Status picks the bottom bar and status color: 4 shows pay and cancel, 5 shows cancel
        // only, and 2 or any other value hides the bar.
        switch (detail.getStatus()) {
            case 2:
                llOrderBottom.setVisibility(View.GONE);
                llOrderBottom.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont));
                break;
            case 4:
                llOrderBottom.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_f9a01b));
                break;
            case 5:
                llOrderBottom.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_ee4351));
                break;
            default:
                llOrderBottom.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont_sub));
                break;
        }
        tvOrderStatus.setText(detail.getStatusName());
        if (!StringUtils.isEmpty(detail.getDetailLabel())) {
            tvOrderDate.setVisibility(View.VISIBLE);
            tvOrderDate.setText(detail.getDetailLabel());
        } else {
            tvOrderDate.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(detail.getOrderNo())) {
            tvOrderNo.setText(detail.getOrderNo());
        } else {
            tvOrderNo.setText("");
        }
        tvCreateTime.setText(DateUtils.converDataStringOrder(detail.getCreateTime()));
        if (!StringUtils.isEmpty(detail.getSubjectTypeName())) {
            rlPayType.setVisibility(View.VISIBLE);
            tvPayType.setText(detail.getSubjectTypeName());
        } else {
            rlPayType.setVisibility(View.GONE);
        }
        // Key status 0 hides the icon, 2 or 3 shows the red icon that onKeyClick opens, and any
        // other value shows a gray icon that does nothing when tapped.
        if (detail.getBusinessConfigurationItem().getKeyStatus() == 0) {
            ivKey.setVisibility(View.GONE);
        } else if (detail.getBusinessConfigurationItem().getKeyStatus() == 2 || detail.getBusinessConfigurationItem().getKeyStatus() == 3) {
            ivKey.setVisibility(View.VISIBLE);
            ivKey.setImageResource(R.mipmap.icon_key_red);
        } else {
            ivKey.setVisibility(View.VISIBLE);
            ivKey.setImageResource(R.mipmap.icon_key_gray);
        }
        // A new adapter is set on each bind, so the list shows the latest line items.
        amountApdaper = new ConfirmOrderAmountApdaper(mContext, detail.getDetail());
        lvAmount.setAdapter(amountApdaper);
        // The amount row is shown only when the amount-due string is non-empty.
        if (!StringUtils.isEmpty(detail.getAmountDuePay())) {
            tvPayAmount.setText(detail.getAmountDuePay());
            llAmount.setVisibility(View.VISIBLE);
        } else {
            tvPayAmount.setText("");
            llAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the order detail; every request sends isJson=1 along with the order number.
     */
    private void getDetailData(String orderNo) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("isJson", "1");
        params.put("orderNo", orderNo);
        Biz.orderDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The whole response object is mapped onto MeetingOrderDetail, and the field is
                // overwritten before the null check.
                Gson gson = new Gson();
                detail = gson.fromJson(json.toString(), new TypeToken<MeetingOrderDetail>() {
                }.getType());
                // A null parse leaves the screen hidden or showing the last good detail; after
                // unbind the views are null and nothing is bound.
                if (detail != null && llData != null) {
                    bindData();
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
     * Takes its order number from the loaded detail, so it can only run after a successful load.
     */
    private void cancelOrder(String orderNo) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("orderNo", orderNo);
        Biz.cancelOrder(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Broadcasts the cancellation so that subscribers to CancelOrderEvent can react.
                EventBus.getDefault().post(new CancelOrderEvent(true));
                try {
                    // Removes the calendar entry titled with the name plus the order number in
                    // parentheses: name "Room A" and order "123" give "Room A(123)". Any exception
                    // is swallowed so that the reload below still runs.
                    CalendarEventUtils.deleteCalendarEvent(mContext, detail.getBusinessConfigurationItem().getName() + "(" + detail.getOrderNo() + ")");
                } catch (Exception ex) {
                }
                // Reloads so the status and buttons reflect the cancelled order.
                getDetailData(orderNo);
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
     * Delivered on the main thread; refetches only when the event reports success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendessEvent(AddConferenceEvent event) {
        if (event.isSuccess()) {
            getDetailData(orderNo);
        }
    }
}
