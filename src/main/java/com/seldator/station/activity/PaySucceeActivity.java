/*
 * Shows the result of a paid order. initViews reads the "orderId" extra, finds the views by id and
 * requests the order detail through Biz.orderDetail. On success the JSON is parsed into a
 * MeetingOrderDetail, shown by updateMainUI and kept in mDetail, and a calendar event is added
 * when the order asks for a meeting reminder. The buttons and the back handling use mDetail's type
 * to choose which screens to open and which order type to save in shared preferences. Failures
 * switch to the NothingView through showEmpty.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.model.MeetingOrderDetail;
import com.seldator.station.network.Biz;
import com.seldator.station.util.CalendarEventUtils;
import com.seldator.station.util.SharePerferencesUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.Hashtable;

import org.json.JSONObject;

public class PaySucceeActivity extends GActivity {
    RelativeLayout rlMainUi;//主要控件
    private TextView tvPayType;//支付类型
    private TextView tvPayTime;//支付时长、商品名称
    private TextView tvPayTimeTip;//支付时长、商品名称
    private TextView tvPayOrderId;//订单编号
    private TextView tvPayMoney;//支付金额
    NothingView empty;//没有数据
    private String orderId;//订单号
    /**
     * Set in updateMainUI from a successful response and read by the button and back handlers; it
     * is null until then, and stays null when loading fails.
     */
    MeetingOrderDetail mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initViews();
    }

    /**
     * 界面初始化
     */
    private void initViews() {
        setNavigationTitle(R.string.pay_sucs_tip8);
        orderId = getIntent().getStringExtra("orderId");
        // With no order id the views are never looked up and no request is sent; the activity only
        // shows a toast and finishes.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShortTost(mContext, R.string.order_info_error);
            finish();
        } else {
            tvPayType = (TextView) findViewById(R.id.tvPayType);
            tvPayTime = (TextView) findViewById(R.id.tvPayTime);
            tvPayTimeTip = (TextView) findViewById(R.id.tvPayTimeTip);
            tvPayOrderId = (TextView) findViewById(R.id.tvPayOrderId);
            tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
            empty = (NothingView) findViewById(R.id.nvEmpty);
            rlMainUi = (RelativeLayout) findViewById(R.id.rlMainUi);

            //获取完成订单的详情数据
            getDetailData(orderId);

            findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves an order type key only for types 1, 8 and 10; for other types, or
                    // before the detail has loaded, the stored "select_order_type" value is left
                    // as it was.
                    if (mDetail != null) {
                        if (mDetail.getType() == 1) {
                            SharePerferencesUtil.saveStringData(mContext, "select_order_type", "order_type_metting");
                        } else if (mDetail.getType() == 8) {
                            SharePerferencesUtil.saveStringData(mContext, "select_order_type", "order_type_clear");
                        } else if (mDetail.getType() == 10) {
                            SharePerferencesUtil.saveStringData(mContext, "select_order_type", "order_type_blt");
                        }

                    }
                    // MyOrderActivity is started after MainActivity, so it opens on top of it.
                    startActivity(new Intent(mContext, MainActivity.class));
                    startActivity(new Intent(mContext, MyOrderActivity.class));
                }
            });

            findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 添加日历事件
    private void addCalendarEvent(final String title, final String address,
                                  final long startTime, final long endTime, final long remindTime) {
        // The event is written only after both calendar permissions are granted; on denial nothing
        // happens and no message is shown.
        requestPermission(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, new PermissionHandler() {
            @Override
            public void onGranted() {
                CalendarEventUtils.addCalendarEvent(mContext, title, address, startTime, endTime, remindTime);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * * 获取订单数据
     */
    private void getDetailData(String orderNo) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("orderNo", orderNo);
        Biz.orderDetail(mContext, new Biz.Listener() {
            @Override
            public void onError(String msg) {
                showEmpty(true);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                showEmpty(true);
            }

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                MeetingOrderDetail order = gson.fromJson(json.toString(), new TypeToken<MeetingOrderDetail>() {
                }.getType());
                // A null parse result calls showEmpty(false), which leaves the main layout's
                // visibility as it is and keeps the empty view invisible; only the toast reports
                // the error.
                if (order != null) {
                    updateMainUI(order);

                    // A reminder type of 0 adds no event. Otherwise the title is the item name
                    // followed by the order number in parentheses: name Room A with order 1001
                    // gives "Room A(1001)". The order's start and end times and the item's
                    // reminder minutes are passed as well.
                    if (null != order.getBusinessConfigurationItem()
                            && order.getBusinessConfigurationItem().getMeetingRemindType() != 0) {
                        // 添加日历提醒
                        addCalendarEvent(order.getBusinessConfigurationItem().getName() + "(" + order.getOrderNo() + ")", order.getBusinessConfigurationItem().getDetailAddress()
                                , order.getStartTime(), order.getEndTime(), order.getBusinessConfigurationItem().getMeetingRemindMinutes());
                    }


                } else {
                    showEmpty(false);
                    ToastUtils.showShortTost(mContext, R.string.order_info_error);
                }
            }
        }, params);
    }

    /**
     * 显示数据
     */
    private void updateMainUI(MeetingOrderDetail order) {
        // A null order hides the main layout; otherwise the order is stored in mDetail before any
        // view is filled.
        if (order == null) {
            rlMainUi.setVisibility(View.GONE);
        } else {
            mDetail = order;
            rlMainUi.setVisibility(View.VISIBLE);

            //订单类型
            tvPayType.setText(order.getSubjectTypeName());
            //订单支付时长/商品名称
            if (order.getBusinessConfigurationItem() != null) {
                tvPayTime.setText(order.getBusinessConfigurationItem().getTimeInterval() + order.getBusinessConfigurationItem().getUnit());
            }
            //订单号
            tvPayOrderId.setText(order.getOrderNo());
            //订单金额

            if (StringUtils.isEmpty(order.getTotalAmount())) {
                tvPayMoney.setText("￥0.00");
            } else {
                tvPayMoney.setText(order.getTotalAmount());
            }
            // This overwrites the time text set above. Type 1 shows the item's time interval
            // followed by its unit, so 2 and "h" give "2h". Other types show the first SKU's
            // product name, or empty text when there is no SKU or the name is empty.
            if (order.getType() == 1) {
                tvPayTimeTip.setText("预定时长");
                tvPayTime.setText(order.getBusinessConfigurationItem().getTimeInterval() + order.getBusinessConfigurationItem().getUnit());
            } else {
                tvPayTimeTip.setText("商品名称");
                if (order.getSkuModels() != null && order.getSkuModels().size() > 0
                        && !StringUtils.isEmpty(order.getSkuModels().get(0).getProductName())) {
                    tvPayTime.setText(order.getSkuModels().get(0).getProductName());
                } else {
                    tvPayTime.setText("");
                }
            }

        }
    }

    /**
     * 点击返回按钮，与返回键处理相同
     */
    @Override
    protected void onClickNavigationBackAction(View v) {
        onBackPressed();
    }

    /**
     * 返回键返回首页，会议室订单再打开会议室列表
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back opens MainActivity instead of the default back behaviour;
        // for type 1 orders ConferenceListActivity is also opened on top of it.
        startActivity(new Intent(mContext, MainActivity.class));
        if (mDetail != null && mDetail.getType() == 1) {
            startActivity(new Intent(mContext, ConferenceListActivity.class));
        }
    }

    /**
     * 显示没有数据空界面
     */
    private void showEmpty(boolean isWifi) {
        // isWifi true hides the main layout and shows the empty view. False leaves the main
        // layout's visibility unchanged and makes the empty view invisible, while still setting
        // its image and message.
        if (isWifi) {
            rlMainUi.setVisibility(View.GONE);
        }
        // //隐藏预约跳转按钮
        empty.setImg(com.seldator.station.R.mipmap.empty_record);
        empty.setBtnVisible(View.GONE);
        empty.setMsg(getString(R.string.order_info_get_error));
        if (isWifi) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
    }
}
