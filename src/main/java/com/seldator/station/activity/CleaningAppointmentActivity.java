/*
 * Lists products tagged for cleaning in the selected city, 20 per request, with pull-down reload
 * and pull-up paging; tapping a product with a positive id opens its purchase confirmation, and
 * the navigation button opens address management. getData sends the request, the success callback
 * caches the raw list, merges the parsed page into data and switches between the list and the
 * empty view, and the error callbacks roll back the page counter. checkShowNoUI also sets the pull
 * mode, so whether data is empty decides whether the user can pull at all.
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

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CleaningAppointmentListApdaper;
import com.seldator.station.model.PageType;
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

public class CleaningAppointmentActivity extends GActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.nvEmpty)
    NothingView nvEmpty;
    CleaningAppointmentListApdaper mAdapter;
    List<ProductType> data = new ArrayList<>();
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    int pageNum;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);

        unbinder = ButterKnife.bind(this);

        setNavigationTitle("购买保洁", "");

        pullToRefreshListView.setOnRefreshListener(this);
        // Both directions are allowed from the start; checkShowNoUI later disables or restores
        // them depending on whether data is empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = new CleaningAppointmentListApdaper(mContext, data);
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
    protected void onClickNavigationBtnAction(View view) {
        ActivityStartUtils.startActivity(mContext,AddressManageListActivity.class);

    }


    private void getData() {

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("tags", "保洁");//保洁
        // A new LocationUtil is created for each request, so the stored selected city is read
        // again for every page.
        params.put("cityName", new LocationUtil(mContext).getSelectCity());
        params.put("pageSize", 20);
        params.put("pageNum", pageNum);
        // sentPage remembers which page this request asked for, so the error callbacks can step
        // back from it even if pageNum has changed since.
        final int sentPage = pageNum;

        Biz.getProductsList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {

                // The raw list string is stored through PreferencesUtil before parsing, even for
                // an empty page; onError reads the same key back.
                PreferencesUtil.setVersionFlag(mContext, json.optString("list"));

                proComPleteRefresh();

                Gson gson = new Gson();

                // The page block is parsed with fastjson and the list with Gson; a missing list
                // gives an empty string, which Gson turns into null, so the null check below
                // matters.
                PageType pageType = JSON.parseObject(
                        json.optString("page", ""), PageType.class);

                List<ProductType> refresh = gson.fromJson(
                        json.optString("list"),
                        new TypeToken<List<ProductType>>() {
                        }.getType());


                // Clearing happens only for page 1, so later pages append: pages of 20 and 7 rows
                // give 27.
                if (pageNum == 1 && data != null) {
                    data.clear();
                }
                if (pageType != null && !pageType.isHasMore()) {

                }

                if (refresh != null && refresh.size() > 0)
                    data.addAll(refresh);

                // An empty result after merging shows the empty view and disables pulling; any
                // rows hide it and enable both directions again.
                if (data != null && data.size() > 0) {
                    checkShowNoUI(false);

                } else {
                    checkShowNoUI(true);
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                // A failed later page steps back so the next pull-up retries it; a failure on page
                // 1 leaves the counter at 1.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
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

            }
        }, params);

    }


    private void checkShowNoUI(boolean isShow) {

        nvEmpty.setImg(R.mipmap.empty_city_metting);
        nvEmpty.setBtnVisible(View.GONE);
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
        // Positions beyond data.size() are ignored, and only items whose id is above 0 are passed
        // on to startGoodConfirmActivity.
        if (data != null && position <= data.size()) {

            ProductType item = (ProductType) adapterView.getItemAtPosition(position);
            if (item.getId() > 0) {
                ActivityStartUtils.startGoodConfirmActivity(mContext, item.getId());
            }

        }

    }
}
