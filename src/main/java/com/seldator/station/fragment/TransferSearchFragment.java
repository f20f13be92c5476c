/*
 * Searches an enterprise's members by phone number and shows the matches in a pull-to-refresh
 * list, reusing the transfer layout and adapter. The fragment is registered with the default
 * EventBus for its whole life, and each CompanySearchEvent stores the phone and starts a refresh.
 * Paging then follows the member-list scheme: pull-down fetches page 1, pull-up fetches the next
 * page, the hasMore flag decides whether pull-up is offered, and a failed later page is rolled
 * back. No request is sent until a search has arrived.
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
import com.seldator.station.adapter.CompanyTransferApdaper;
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

public class TransferSearchFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    PullToRefreshListView pullToRefreshListView;

    LinearLayout searchEmptyLayout;

    LinearLayout llSearchEmpty;

    /**
     * Backing list shared with the adapter and changed in place, so every change is followed by
     * notifyDataSetChanged.
     */
    List<EmployeeType> data = new ArrayList<EmployeeType>();

    CompanyTransferApdaper mAdapter;

    String id;

    int pageNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so search events arrive for the
        // fragment's whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_fargment, container, false);
        id = getArguments().getString("id");
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.company_listview);
        searchEmptyLayout = (LinearLayout) view.findViewById(R.id.llSearchEmpty);
        llSearchEmpty = (LinearLayout) view.findViewById(R.id.llSearchEmpty);
        mAdapter = new CompanyTransferApdaper(mActivity);
        mAdapter.setData(data);
        mAdapter.setEnterpriseId(id);
        pullToRefreshListView.setOnRefreshListener(TransferSearchFragment.this);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // No refresh is started here; the list stays empty until the first search event.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler starts a refresh on the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(final CompanySearchEvent event) {
        // The phone is stored before the refresh begins, because getData reads it and sends
        // nothing while it is null.
        searchPhone = event.getPhone();
        pullToRefreshListView.firstRefreshing();
    }

    public static TransferSearchFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        TransferSearchFragment fragment = new TransferSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Phone number from the latest search event; null until the first one arrives.
     */
    String searchPhone;

    /**
     * Ends the refresh indicator after a 1 ms delay rather than inside the current call. getData
     * reaches this synchronously when it returns early without a phone.
     */
    public void proComPleteRefresh() {
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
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
        pageNum++;
        getData();
    }

    private void getData() {
        // Hides the no-results layout while a new request runs.
        searchEmptyLayout.setVisibility(View.GONE);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("pageNum", "" + pageNum);
        // Copied so the error callbacks can roll back exactly the page that failed.
        final int sentPage = pageNum;
        params.put("enterpriseId", id);
        // Hashtable rejects null values, so no request is made until a search event has set
        // searchPhone.
        if (searchPhone == null) {
            // Still ends the refresh indicator, so a pull made before any search does not leave it
            // spinning.
            proComPleteRefresh();
            return;
        }
        params.put("phone", searchPhone);
        Biz.getSearchCompanyUser(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(final JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                // A first-page result replaces the previous search's matches, and later pages are
                // appended. Unlike the plain member list, no leading entry is dropped.
                if (pageNum == 1) {
                    data.clear();
                }
                List<EmployeeType> refresh = gson.fromJson(
                        json.optString("list"), new TypeToken<List<EmployeeType>>() {
                        }.getType());
                data.addAll(refresh);
                mAdapter.notifyDataSetChanged();

                try {
                    // If hasMore is true, pull-up is enabled for the next page; otherwise only
                    // pull-down is left. A missing page object throws here, and the catch leaves
                    // the mode unchanged.
                    boolean more = json.optJSONObject("page").optBoolean("hasMore");
                    if (more) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((data == null) || (data.size() == 0)) {
                    showEmpty();
                }
            }

            @Override
            public void onError(final String msg) {
                // Steps a failed later page back so the next pull-up retries it: a failed page 2
                // resets pageNum to 1, and the next pull-up asks for page 2 again.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                if ((data == null) || (data.size() == 0)) {
                    showEmpty();
                }
            }

            @Override
            public void onNetWorkError(final String msg) {
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                // A network error also shows its message as a toast before the empty check.
                ToastUtils.showShortTost(mContext, msg);
                if ((data == null) || (data.size() == 0)) {
                    showEmpty();
                }
            }
        }, params);
    }

    /**
     * Only toggles the no-results layout; what it shows comes from the layout file.
     */
    private void showEmpty() {
        searchEmptyLayout.setVisibility(View.VISIBLE);
    }

}
