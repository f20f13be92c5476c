/*
 * Lists the coupons a pending order can use and lets the user pick one or none. onCreate reads a
 * serialized ConfirmOrderParams from the intent extras and closes at once if it is absent;
 * otherwise it sets up the list and starts a refresh. Each refresh calls getData, which asks
 * Biz.getChargeDetail with the order parameters, replaces the data list from the coupons.available
 * part of the reply, and shows the empty view when nothing comes back. Tapping the header row
 * posts a CouponSelectEvent carrying no coupon and closes the screen.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CouponApdaper;
import com.seldator.station.eventbus.CouponSelectEvent;
import com.seldator.station.model.ConfirmOrderParams;
import com.seldator.station.model.CouponVo;
import com.seldator.station.network.Biz;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConfirmOrderCouponActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    Unbinder unbinder;

    @BindView(R.id.empty)
    NothingView empty;

    LinearLayout llNoCoupon;
    View headView;


    /**
     * getData clears and refills the same data list and then notifies mAdapter, which was given
     * that list at construction.
     */
    CouponApdaper mAdapter;
    List<CouponVo> data = new ArrayList<>();
    /**
     * Stays null when the intent has no extras or no "params" entry; onCreate then finishes and
     * skips all list setup.
     */
    ConfirmOrderParams params = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_coupon_list);

        // Binding happens before the params check, so onDestroy's unbind has a binder even when
        // the activity finishes straight away.
        unbinder = ButterKnife.bind(this);
        setNavigationTitle("我的优惠券", "");

        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            params =(ConfirmOrderParams) bundle.getSerializable("params");
        }

        if(params==null){
            finish();
        }else {
            // The header is built here but added to the list only after the first non-empty load
            // in getData.
            headView = View.inflate(mContext, R.layout.cupon_nouse_item, null);
            llNoCoupon = (LinearLayout) headView.findViewById(R.id.llNoCoupon);
            new ViewBgUtils().setBg(llNoCoupon, "#ffffff", "#ededed", 1, 4);

            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullToRefreshListView.setOnRefreshListener(this);
            mAdapter = new CouponApdaper(ConfirmOrderCouponActivity.this, data);
            mAdapter.setCanSelect(true);
            pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
            pullToRefreshListView.firstRefreshing();

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //发消息    不选择任何优惠券
                    EventBus.getDefault().post(new CouponSelectEvent(null,false));
                    finish();
                }
            });
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }



    private void getData() {
        // The empty view is hidden before each request so an earlier error or no-coupon state does
        // not stay over fresh results.
        empty.setVisibility(View.GONE);
        Biz.getChargeDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Every callback ends the refresh animation first, whatever the outcome.
                proComPleteRefresh();

                // optString turns a JSON array in coupons.available into its text, which Gson then
                // parses into a List<CouponVo>.
                List<CouponVo> refresh = new Gson().fromJson(jsonObject.optJSONObject("coupons").optString("available"),
                        new TypeToken<List<CouponVo>>() {
                        }.getType());

                data.clear();
                data.addAll(refresh);
                mAdapter.notifyDataSetChanged();

                if (data == null || data.size() == 0) {
                    showNoCity();
                    return;
                } else {
                    // A header count of at most one is taken to mean headView is not in the list
                    // yet, so later refreshes do not add it again. The preselection loop runs only
                    // on that first pass; if several coupons are marked selected, the adapter
                    // keeps the last one's number.
                    if (pullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
                        pullToRefreshListView.getRefreshableView().addHeaderView(headView);
                        for(CouponVo vo : data){
                            if(vo.isSelected()){
                                mAdapter.setSelectId(vo.getCouponNo());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(String msg) {
                proComPleteRefresh();
                // On a server error existing entries stay on screen; the no-coupon view appears
                // only when there is nothing to show.
                if (data == null || data.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    showNoCity();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                proComPleteRefresh();

                // The network-error image appears only when the list is empty, but the toast is
                // shown in every case.
                if (data == null || data.size() == 0) {
                    empty.setImg(R.mipmap.empty_net);
                    empty.setBtnVisible(View.GONE);
                    empty.setVisibility(View.VISIBLE);

                }
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params.getParams());


    }

    private void showNoCity() {
        // Pulling is turned off while the empty view is up; its button turns it back on and starts
        // a new load.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        empty.setImg(R.mipmap.empty_no_card);
        empty.setMsg("没有可用优惠券");
        empty.setVisibility(View.VISIBLE);
        empty.setOnNothingClick(new NothingView.OnnothingClick() {
            @Override
            public void onBtnClick() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.firstRefreshing();
            }
        });
    }

    public void proComPleteRefresh() {
        // onRefreshComplete is posted to the list's message queue with a 1 ms delay instead of
        // being called directly, so it runs after the current callback has returned.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }

    /**
     * Both directions reload the whole list; within this class the mode is only ever set to
     * PULL_FROM_START or DISABLED.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }
}
