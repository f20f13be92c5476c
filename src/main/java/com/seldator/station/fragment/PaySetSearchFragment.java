/*
 * Lists the members of one enterprise who match a searched phone number, with the same adapter and
 * paging as the permission list. Nothing loads when the view is created. A CompanySearchEvent
 * stores the phone number and starts a refresh, and getData returns early until a phone number has
 * arrived. Pull-down resets to page 1 and pull-up moves to the next page. Each response stops the
 * spinner, adds rows, and switches load-more on or off using page.hasMore.
 */
package com.seldator.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CompanyPaySetApdaper;
import com.seldator.station.eventbus.CompanySearchEvent;
import com.seldator.station.model.EmployeeType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 权限设置搜索页面
 */
public class PaySetSearchFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {


    PullToRefreshListView pullToRefreshListView;
    CompanyPaySetApdaper mAdapter;
    List<EmployeeType> data = new ArrayList<>();
    /**
     * Enterprise id from the arguments, sent with every search and passed to the adapter.
     */
    String id;
    /**
     * Shown only when a search ends with no rows; hidden again before each request.
     */
    LinearLayout searchEmptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that a search event can reach the fragment, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_fargment, container, false);
        id = getArguments().getString("id");
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.company_listview);
        searchEmptyLayout = (LinearLayout) view.findViewById(R.id.llSearchEmpty);
        mAdapter = new CompanyPaySetApdaper(mActivity, data);
        mAdapter.setEnterpriseId(id);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // No first load is started here, unlike the permission list, because there is no phone
        // number to search yet.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(CompanySearchEvent event) {
        // Relies on onCreateView having run, since pullToRefreshListView is assigned only there.
        searchPhone = event.getPhone();
        pullToRefreshListView.firstRefreshing();
    }

    public static PaySetSearchFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PaySetSearchFragment fragment = new PaySetSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void proComPleteRefresh() {
        // Deferred through the view's message queue, so onRefreshComplete runs after the current
        // callback has returned.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A new search also restarts here, so results from the previous phone number are cleared
        // by the page-1 success.
        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;
        getData();
    }

    /**
     * Starts at 0; the first pull-down sets it to 1.
     */
    int pageNum;
    /**
     * Null until the first CompanySearchEvent; after that it holds the most recent phone number
     * searched.
     */
    String searchPhone;

    private void getData() {
        if (searchPhone == null) {
            // No search has been made yet, so there is nothing to load.
            proComPleteRefresh();
            return;
        }
        searchEmptyLayout.setVisibility(View.GONE);
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("pageNum", "" + pageNum);
        // Captured so a failure rolls back relative to the page sent: a failed page 2 sets pageNum
        // back to 1.
        final int sentPage = pageNum;
        map.put("enterpriseId", id);
        map.put("phone", searchPhone);
        Biz.getSearchCompanyUser(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                if (pageNum == 1) {
                    // Unlike the permission list, all rows on page 1 are kept, with none removed.
                    data.clear();
                }
                List<EmployeeType> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<EmployeeType>>() {
                }.getType());
                data.addAll(refresh);
                mAdapter.notifyDataSetChanged();
                try {
                    // A missing "page" object throws inside the try, which leaves the current mode
                    // unchanged.
                    boolean more = json.optJSONObject("page").optBoolean("hasMore");
                    if (more) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data == null || data.size() == 0) {
                    showEmpty();
                }
            }

            @Override
            public void onError(String msg) {
                // A failed load-more keeps the rows already shown; the empty layout appears only
                // when no rows are listed.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                if (data == null || data.size() == 0) {
                    showEmpty();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                // A network failure also shows the message as a toast, unlike onError.
                ToastUtils.showShortTost(mContext, msg);
                if (data == null || data.size() == 0) {
                    showEmpty();
                }
            }

        }, map);
    }

    private void showEmpty() {
        searchEmptyLayout.setVisibility(View.VISIBLE);
    }
}
