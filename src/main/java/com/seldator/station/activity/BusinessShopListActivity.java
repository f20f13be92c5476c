/*
 * Shows a paged list of merchants for the selected city, fetched with Biz.getProductsList filtered
 * by the "买单" tag, and opens a confirmation screen for the tapped one. Pull-down sets pageNum to 1
 * and pull-up advances it, and both call getData, which sends pageNum with a page size of 20. The
 * success callback replaces the rows on page 1 and appends them otherwise. checkShowNoUI then
 * switches between the empty view and the list, which also decides which pull directions are
 * allowed. Failed requests after page 1 roll pageNum back so the same page is asked for again.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.BusinessListApdaper;
import com.seldator.station.model.ProductType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class BusinessShopListActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;

    BusinessListApdaper mAdapter;

    /**
     * Backing list shared with mAdapter; getData changes it in place rather than reassigning it
     * and then notifies the adapter, so the adapter keeps seeing the current rows.
     */
    List<ProductType> data = new ArrayList<>();

    /**
     * Page number of the latest request: 1 after a pull-down, raised by each pull-up, and stepped
     * back when a later page fails.
     */
    int pageNum;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.nvEmpty)
    NothingView nvEmpty;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        unbinder = ButterKnife.bind(this);
        setNavigationTitle("选择商家", "");
        pullToRefreshListView.setOnRefreshListener(this);
        // At first only pull-down is allowed; checkShowNoUI later widens this to BOTH once rows
        // exist, or disables pulling when the list is empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter gets the same list that getData fills, and it is attached before refreshing
        // starts so the first results land in a bound list.
        mAdapter = new BusinessListApdaper(mContext, data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
        pullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        pullToRefreshListView.firstRefreshing();
        pullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        ActivityStartUtils.startActivity(mContext, AddressManageListActivity.class);
    }

    private void getData() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("tags", "买单");
        params.put("cityName", new LocationUtil(mContext).getSelectCity());
        params.put("pageSize", 20);
        params.put("pageNum", pageNum);
        // The page this request asked for is captured because pageNum can change before the
        // callback runs; failures roll back relative to this value.
        final int sentPage = pageNum;
        Biz.getProductsList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                PreferencesUtil.setVersionFlag(mContext, json.optString("list"));
                proComPleteRefresh();
                Gson gson = new Gson();
                List<ProductType> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<ProductType>>() {
                }.getType());
                // Page 1 is a fresh load, so earlier rows are dropped before the new ones are
                // added; later pages append. Example: with 20 rows shown, a pull-up that returns 5
                // more leaves 25.
                if (pageNum == 1 && data != null) {
                    data.clear();
                }
                if (refresh != null && refresh.size() > 0) {
                    data.addAll(refresh);
                }
                // An empty later page still leaves earlier rows, so the empty view appears only
                // when nothing at all is loaded.
                if (data != null && data.size() > 0) {
                    checkShowNoUI(false);
                } else {
                    checkShowNoUI(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // Roll back so the next pull-up asks for the failed page again: a failed request
                // for page 3 leaves pageNum at 2, and the next pull-up sends 3 again. Page 1 is
                // not lowered to 0.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                checkShowNoUI(true);
                proComPleteRefresh();
                String str = PreferencesUtil.getVersionFlag(mContext);
                Gson gson = new Gson();
                List<ProductType> refresh = gson.fromJson(str, new TypeToken<List<ProductType>>() {
                }.getType());
            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                ToastUtils.showShortTost(mContext, msg);
                checkShowNoUI(true);
            }
        }, params);
    }

    /**
     * Besides toggling the empty view, this sets the pull mode: a hidden empty view allows pulling
     * both ways for refresh and paging, while a visible one turns pulling off.
     */
    private void checkShowNoUI(boolean isShow) {
        nvEmpty.setImg(R.mipmap.empty_city_metting);
        nvEmpty.setBtnVisible(android.view.View.GONE);
        nvEmpty.setMsg("没有商家数据");
        if (isShow) {
            nvEmpty.setVisibility(View.VISIBLE);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            nvEmpty.setVisibility(View.GONE);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    public void proComPleteRefresh() {
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row is resolved through the list's own adapter with getItemAtPosition rather than by
        // indexing data directly.
        if (data != null && position <= data.size()) {
            ProductType item = (ProductType) adapterView.getItemAtPosition(position);
            ActivityStartUtils.startGoodConfirmActivity(mContext, item.getId());
        }
    }
}
