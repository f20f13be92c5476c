/*
 * Shows the user's orders for one order type at a time, split over status tabs in a ViewPager.
 * onCreate reads the last chosen type from shared preferences, sets the title and right-hand
 * button text for it, and builds the pager and tabs. Choosing another type in the drop-down
 * updates the field type, saves it and posts an event. The right-hand button and the title texts
 * both branch on that same field.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.adapter.MyOrderListAdapter;
import com.seldator.station.eventbus.OrderTypeEvent;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.OrderTypeDailogUtils;
import com.seldator.station.util.SharePerferencesUtil;
import com.seldator.station.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 * Four status tabs (all, in progress, done, cancelled) of OrderListFragment. The title opens the
 * order-type drop-down; the chosen type is stored under "select_order_type" and posted as an
 * OrderTypeEvent, so every tab reloads its list for that type.
 */
public class MyOrderActivity extends GActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tlOrderTab)
    TabLayout tlOrderTab;
    @BindView(R.id.vpOrderPager)
    ViewPager viewPager;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.llCity)
    LinearLayout llCenter;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.rlTopLogo)
    View title;

    /**
     * Set in onCreate and released in onDestroy; the bound views are null after that.
     */
    Unbinder unbinder;
    MyOrderListAdapter mAdapter;
    /**
     * One of order_type_metting, order_type_clear, order_type_blt or order_type_repair, the values
     * OrderTypeDailogUtils reports and OrderListFragment reads.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        unbinder = ButterKnife.bind(this);

        // The payment screens store the type of the order just paid before they open this screen,
        // so the list starts on that type.
        type = SharePerferencesUtil.getStringData(mContext, "select_order_type", "order_type_metting");
        // showType runs before the pager is set up, so the header already matches the stored type,
        // or order_type_metting when none was saved.
        showType();

        mAdapter = new MyOrderListAdapter(mContext, getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // All four pages stay alive, so a type change reaches every tab through the event.
        viewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        tlOrderTab.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so no bound view may be touched after this point.
        unbinder.unbind();
    }

    /**
     * 切换订单类型
     */
    @OnClick(R.id.llCity)
    public void onTitleClick() {
        // The arrow points up while the drop-down is open; onDismiss below turns it back down.
        ivDown.setImageResource(R.mipmap.icon_arrow_up);
        // The drop-down is anchored to the top bar view title, not to the tapped llCity row.
        new OrderTypeDailogUtils(this).setOnDialogClick(new OrderTypeDailogUtils.OnDialogClick() {
            @Override
            public void onItemClick(String selectType) {
                // Picking the type already shown reloads nothing.
                if (StringUtils.equals(type, selectType)) {
                    return;
                }
                // The field is set first, so showType and later button clicks use the new type.
                // The saved copy follows, so the screen reopens on it, and the event for the tabs
                // comes last.
                type = selectType;
                SharePerferencesUtil.saveStringData(mContext, "select_order_type", type);
                showType();
                EventBus.getDefault().post(new OrderTypeEvent(type));
            }

            @Override
            public void onDismiss() {
                ivDown.setImageResource(R.mipmap.icon_arrow_down);
            }
        }).showPop(title);
    }

    /**
     * The right-hand button leads to where a new order of the shown type is made.
     */
    @OnClick(R.id.tvRecord)
    public void onRecordClick() {
        // Any type other than clear, blt or repair, including order_type_metting and unknown
        // values, opens the meeting room list.
        if (StringUtils.equals(type, "order_type_clear")) {
            ActivityStartUtils.starCleaningAppointmentActivity(mContext);
        } else if (StringUtils.equals(type, "order_type_blt")) {
            startActivity(new Intent(mContext, BusinessShopListActivity.class));
        } else if (StringUtils.equals(type, "order_type_repair")) {
            JumpPageUtils.jumpOnlineRepairAction(mContext);
        } else {
            startActivity(new Intent(mContext, ConferenceListActivity.class));
        }
    }

    @OnClick(R.id.ivArroaw)
    public void onBackClick() {
        finish();
    }

    /**
     * Sets both header texts from type, with the same fall-through as onRecordClick. For example,
     * order_type_repair gives 报修订单 and 在线报修, while any unrecognised type shows the meeting room
     * texts.
     */
    private void showType() {
        if (StringUtils.equals(type, "order_type_clear")) {
            tvTitle.setText("保洁订单");
            tvRecord.setText("预约保洁");
        } else if (StringUtils.equals(type, "order_type_blt")) {
            tvTitle.setText("买单订单");
            tvRecord.setText("去买单");
        } else if (StringUtils.equals(type, "order_type_repair")) {
            tvTitle.setText("报修订单");
            tvRecord.setText("在线报修");
        } else {
            tvTitle.setText("会议室订单");
            tvRecord.setText("预订会议室");
        }
    }
}
