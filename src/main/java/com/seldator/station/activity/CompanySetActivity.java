/*
 * Checks the "id" and "isAdmin" extras, then offers two admin-only rows, each of which opens a
 * screen with the same enterprise id. The default EventBus is registered in onCreate and
 * unregistered in onDestroy; while registered, a TransferEvent with isTransfer set closes the
 * screen.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.eventbus.TransferEvent;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业设置
 * Two rows for the admin of the enterprise in the "id" extra: hand the admin role to a member,
 * and set which members may pay with the company wallet. Once the admin role is handed over the
 * screen closes.
 */
public class CompanySetActivity extends GActivity {

    Unbinder unbinder;

    String enterpriseId;
    /**
     * Read from the caller and false when absent, in which case both rows only show a toast.
     */
    boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterpriseId = getIntent().getStringExtra("id");
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        // This check comes before setContentView and bind, so on this path unbinder stays null and
        // the bus is never registered.
        if (TextUtils.isEmpty(enterpriseId)) {
            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
            finish();
            return;
        }
        setContentView(R.layout.activity_company_set);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setNavigationTitle("企业设置", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering sits inside the unbinder check because both happen only after the early
        // return in onCreate, so they are always set up together.
        if (unbinder != null) {
            unbinder.unbind();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 转让管理员
     */
    @OnClick(R.id.rlTransfer)
    public void onTransferClick() {
        if (!isAdmin) {
            ToastUtils.showShortTost(mContext, "只有管理员可以转让管理员");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", enterpriseId);
        // The id this screen received is passed on unchanged; CompanytTransferActivity closes
        // itself if the id is empty.
        ActivityStartUtils.startActivity(mContext, CompanytTransferActivity.class, bundle);
    }

    /**
     * 支付权限分配
     */
    @OnClick(R.id.rlDistribution)
    public void onDistributionClick() {
        if (!isAdmin) {
            ToastUtils.showShortTost(mContext, "只有管理员可以设置支付权限");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", enterpriseId);
        ActivityStartUtils.startActivity(mContext, CompanyPaySetActivity.class, bundle);
    }

    /**
     * After a transfer this user is no longer the admin, so the settings close along with the
     * company screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferEvent(TransferEvent event) {
        // An event with isTransfer false leaves the screen open.
        if (event.isTransfer()) {
            finish();
        }
    }
}
