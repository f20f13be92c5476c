/*
 * Lists the members of one enterprise, identified by the "id" argument, so that their payment
 * authority can be set, using pull-to-refresh paging. The list starts loading as soon as the view
 * is created. Pull-down reloads from page 1 and pull-up fetches the next page, and each response
 * stops the spinner and appends rows. The response also switches load-more on or off using the
 * server's page.hasMore. A CompanyPaySetEvent updates the authority of the matching member in
 * place, without a reload.
 */
package com.seldator.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CompanyPaySetApdaper;
import com.seldator.station.eventbus.CompanyPaySetEvent;
import com.seldator.station.model.EmployeeType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 权限设置页面
 */
public class PaySetFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {


    PullToRefreshListView pullToRefreshListView;
    CompanyPaySetApdaper mAdapter;
    /**
     * Shared with mAdapter, which is refreshed by notifyDataSetChanged after each change to this
     * list.
     */
    List<EmployeeType> data = new ArrayList<>();
    NothingView empty;
    /**
     * Enterprise id from the arguments, used both as the request's enterpriseId and in the
     * adapter.
     */
    String id;

    LinearLayout llHint;
    TextView tvHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_fargment, container, false);
        // Registered in onCreateView but unregistered in onDestroy. Recreating the view without
        // recreating the fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        id = getArguments().getString("id");
        empty = (NothingView) view.findViewById(R.id.nvEmpty);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.company_listview);
        llHint = (LinearLayout) view.findViewById(R.id.llHint);
        tvHint = (TextView) view.findViewById(R.id.tvHint);
        // The hint is shown on every creation of this view.
        tvHint.setText("成员开启企业支付权限后，可使用企业钱包进行支付");
        llHint.setVisibility(View.VISIBLE);
        mAdapter = new CompanyPaySetApdaper(mActivity, data);
        mAdapter.setEnterpriseId(id);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // Load-more stays off until a response reports hasMore.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.firstRefreshing();
        return view;
    }

    public static PaySetFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PaySetFragment fragment = new PaySetFragment();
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySetEvent(CompanyPaySetEvent event) {
        // Every entry with a matching uid is updated, so duplicate uids all receive the new
        // authority.
        for (EmployeeType vo : data) {
            if (StringUtils.equals(vo.getUid(), event.getUid())) {
                vo.setPaymentAuthority(event.getPaymentAuthority());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next success for page 1 clears data before the new rows are added.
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

    private void getData() {
        empty.setVisibility(View.GONE);
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("pageNum", "" + pageNum);
        // Captured so a failure rolls back relative to the page this request sent: a failed page 3
        // sets pageNum back to 2, and a failed page 1 stays at 1.
        final int sentPage = pageNum;
        map.put("enterpriseId", id);
        // The status filter is fixed at "2" for every request.
        map.put("applyStatus", "2");
        Biz.getEmployeeList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                if (pageNum == 1) {
                    data.clear();
                }
                List<EmployeeType> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<EmployeeType>>() {
                }.getType());
                data.addAll(refresh);
                if (pageNum == 1 && data != null && data.size() > 0) {
                    // Example: if page 1 returns 10 members, 9 are shown; rows from later pages
                    // are all kept.
                    data.remove(0);// 第一页去掉首条记录
                }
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
                // The empty view appears only when nothing is listed.
                if (data == null || data.size() == 0) {
                    showEmpty();
                }
            }

            @Override
            public void onError(String msg) {
                // Failures keep the rows already listed; they show the empty view only if the list
                // is empty.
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

    /**
     * Shows the empty-members state with its button hidden.
     */
    private void showEmpty() {
        empty.setImg(R.mipmap.empty_user);
        empty.setMsg("暂无企业成员");
        empty.setBtnVisible(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }
}
