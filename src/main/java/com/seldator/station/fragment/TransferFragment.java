/*
 * Lists an enterprise's members in a pull-to-refresh list, one page at a time. newInstance stores
 * the enterprise id in the arguments. onCreateView reads that id, connects the adapter to the
 * shared data list and starts a refresh straight away. Pull-down resets to page 1 and pull-up
 * moves to the next page. getData sends the request, and its callbacks merge the results into
 * data, switch the list mode according to the server's hasMore flag, and show an empty view when
 * no members remain.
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
import com.seldator.station.model.EmployeeType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class TransferFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    NothingView empty;

    LinearLayout llHint;
    PullToRefreshListView pullToRefreshListView;

    /**
     * Backing list owned by this fragment and handed to the adapter. It is changed in place, and
     * each change is followed by notifyDataSetChanged.
     */
    List<EmployeeType> data = new ArrayList<EmployeeType>();
    CompanyTransferApdaper mAdapter;

    String id;

    /**
     * Page to request: 1 after pull-down, incremented by pull-up, and stepped back when a later
     * page fails.
     */
    int pageNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_fargment, container, false);
        // Only newInstance sets the arguments, so creating the fragment any other way leaves
        // getArguments null here.
        id = getArguments().getString("id");
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.company_listview);
        llHint = (LinearLayout) view.findViewById(R.id.llHint);
        llHint.setVisibility(View.VISIBLE);
        empty = (NothingView) view.findViewById(R.id.nvEmpty);
        mAdapter = new CompanyTransferApdaper(mActivity);
        mAdapter.setData(data);
        mAdapter.setEnterpriseId(id);
        pullToRefreshListView.setOnRefreshListener(TransferFragment.this);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // Starts with pull-down only; pull-up is turned on once a response reports more pages.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Asks the list to start refreshing at once, so it fills without the user pulling.
        pullToRefreshListView.firstRefreshing();
        return view;
    }


    public static TransferFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        TransferFragment fragment = new TransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends the refresh indicator after a 1 ms delay on the list's message queue, rather than
     * inside the current call.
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
        empty.setVisibility(View.GONE);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("pageNum", "" + pageNum);
        // Copied so the error callbacks know which page failed, even if pageNum changes before
        // they run.
        final int sentPage = pageNum;
        params.put("enterpriseId", id);
        // Status filter sent as a fixed string value alongside the page and enterprise id.
        params.put("applyStatus", "2");
        Biz.getEmployeeList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(final JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                // A first-page result replaces the list; later pages are appended to it.
                if (pageNum == 1) {
                    data.clear();
                }
                List<EmployeeType> refresh = gson.fromJson(
                        json.optString("list"), new TypeToken<List<EmployeeType>>() {
                        }.getType());
                data.addAll(refresh);

                // the first page starts with an entry that is not listed
                if ((pageNum == 1) && (data != null) && (data.size() > 0)) {
                    data.remove(0);
                }
                mAdapter.notifyDataSetChanged();

                try {
                    // If hasMore is true, mode BOTH allows a pull-up for the next page; if false,
                    // only pull-down is allowed. A response without a page object makes
                    // optJSONObject return null, the call throws, and the catch leaves the mode
                    // unchanged.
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
                // Rolls back a failed later page so the next pull-up asks for it again. For
                // example, a failed page 3 sets pageNum to 2, and the next pull-up requests page 3
                // again. A failed page 1 stays at 1.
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
                // Unlike onError, a network error also shows its message as a toast.
                ToastUtils.showShortTost(mContext, msg);
                if ((data == null) || (data.size() == 0)) {
                    showEmpty();
                }
            }
        }, params);
    }


    /**
     * Shown only when no members remain after a response or a failure; getData hides it again at
     * the start of each request.
     */
    private void showEmpty() {
        empty.setImg(R.mipmap.empty_user);
        empty.setMsg("暂无企业成员");
        empty.setBtnVisible(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

}
