/*
 * Shows the industry list from Biz.getIndustryList in a pull-to-refresh list. Views are bound with
 * ButterKnife, and the adapter wraps the shared data list. Each pull calls getData, whose success
 * handler updates data and notifies the adapter; every outcome ends the refresh animation.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.IndustryApdaper;
import com.seldator.station.model.CompanyIndustry;
import com.seldator.station.network.Biz;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class IndustryListActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.ivArroaw)
    ImageView ivArroaw;
    Unbinder unbinder;
    IndustryApdaper mAdapter;
    /**
     * Shared with the adapter by reference, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    List<CompanyIndustry> data = new ArrayList<>();
    /**
     * Set to 1 by a pull-down; getData clears data only when it is 1 and otherwise appends.
     */
    int pageNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
        // Binding must follow setContentView, because it looks views up in the inflated layout.
        unbinder = ButterKnife.bind(this);

        setNavigationTitle(R.string.industry);
        ivArroaw.setImageResource(R.mipmap.icon_calendar_close);
        ivArroaw.setPadding(0,
                DisplayUtil.dipToPixel(8),
                0,
                DisplayUtil.dipToPixel(8));

        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new IndustryApdaper(this,data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // Only pull-down is enabled, so refreshes normally go through onPullDownToRefresh and
        // reset pageNum to 1.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.firstRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void getData(){
        // The request carries no parameters.
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getIndustryList(mContext, new Biz.Listener(){
            @Override
            public void onSuccess(JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                // optString returns an empty string when "list" is absent, and Gson returns null
                // for empty input, so refresh may be null and data is then left unchanged.
                List<CompanyIndustry> refresh = gson.fromJson(json.optString("list"),new TypeToken<List<CompanyIndustry>>() {}.getType());
                if (refresh != null) {
                    // a pull-down refresh replaces the list instead of appending to it
                    if (pageNum == 1) {
                        data.clear();
                    }
                    data.addAll(refresh);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                proComPleteRefresh();
            }

            @Override
            public void onNetWorkError(String msg) {
                proComPleteRefresh();
                ToastUtils.showShortTost(mContext,msg);
            }}, params);
    }

    public void proComPleteRefresh(){
        final PullToRefreshListView listView = pullToRefreshListView;
        // Unbinding in onDestroy nulls this field, so a response that arrives after the screen is
        // gone stops here.
        if (listView == null) {
            return;
        }
        // Posting moves onRefreshComplete to a later turn of the view's message queue instead of
        // running it inside the network callback.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the counter so the next result is appended rather than replacing the list.
        pageNum ++;
        getData();
    }

}
