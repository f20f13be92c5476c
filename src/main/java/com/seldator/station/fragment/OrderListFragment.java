/*
 * Shows one tab of paged order lists, either meeting-type orders (meeting, cleaning and other
 * non-repair types) through OrderApdaper or repair orders through RepairAdapter, both on the same
 * ListView. The tab's status comes from the "my_order_key" argument, and the order type comes from
 * shared preferences or a later OrderTypeEvent. A load starts from the pull-to-refresh callbacks:
 * pull-down resets pagerIndex to 1 and pull-up moves it forward, and getData then sends the
 * request for the current type. Each response callback stops the refresh spinner, adds the page to
 * the list, and either enables or disables further loading through hasMore. It can also show the
 * empty view.
 */
package com.seldator.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.OrderApdaper;
import com.seldator.station.adapter.RepairAdapter;
import com.seldator.station.eventbus.CancelOrderEvent;
import com.seldator.station.eventbus.OrderTypeEvent;
import com.seldator.station.model.MeetingOrder;
import com.seldator.station.model.OrderDetailType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.SharePerferencesUtil;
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
 * 订单列表，fragment
 *
 */
public class OrderListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Adapter for meeting-type orders, backed by data; it takes turns with repairAdaper on the
     * same ListView.
     */
    OrderApdaper mAdapter;
    /**
     * 1-based page number of the next request; a failed request steps it back to the last page
     * that loaded.
     */
    int pagerIndex = 1;
    ListView mListView;
    NothingView emptyView;
    ArrayList<MeetingOrder> data = new ArrayList<MeetingOrder>();// 会议订单数据源
    /**
     * Also picks the repair statusList in getRepairDataList: 1 gives "1,6", 2 gives "2", 3 gives
     * "3", and any other value sends no statusList.
     */
    int position; // 订单状态，发送给后台需要
    /**
     * Set to true only in setUserVisibleHint, and never set back to false in this class.
     */
    boolean isVisible; // 在哪个页面可见(不可见则不加载数据)
    View view;
    /**
     * Compared against "order_type_metting", "order_type_clear", "order_type_blt" and
     * "order_type_repair"; any value other than the last uses the meeting path.
     */
    String type;// 订单类型，会议，保洁，报修
    private List<OrderDetailType> repairData = new ArrayList<>();
    RepairAdapter repairAdaper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so both event subscribers stay active for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        position = getArguments().getInt("my_order_key");
        // Defaults to the meeting type when nothing has been stored under "select_order_type".
        type = SharePerferencesUtil.getStringData(mActivity, "select_order_type", "order_type_metting");
        emptyView = (NothingView) view.findViewById(R.id.nvEmpty);
        pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.order_listview);
        mListView = pull_refresh_list.getRefreshableView();
        pull_refresh_list.setOnRefreshListener(this);
        mAdapter = new OrderApdaper(mActivity, data);

        // Its list is the repairData instance itself, and clear/addAll on repairData are what
        // refresh it later.
        repairAdaper = new RepairAdapter(mActivity);
        repairAdaper.setRepairData(repairData);
        // header 分割线
        mListView.setHeaderDividersEnabled(true);
        // footer 分割线
        mListView.setFooterDividersEnabled(true);
        // Covers the case where the visible hint arrived before the view existed: that earlier
        // onVisible call did nothing because view was null.
        onVisible();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the list for the current type is empty, so switching back to an already
        // loaded tab does not fetch again.
        if (getUserVisibleHint()) {
            if (!StringUtils.equals(type, "order_type_repair")) {// 会议&保洁
                if (data == null || data.size() == 0) {
                    isVisible = true;
                    onVisible();
                }
            } else {
                if (repairData == null || repairData.size() == 0) {
                    isVisible = true;
                    onVisible();
                }
            }
        }
    }

    private void onVisible() {// 页面不可见或视图、Activity未创建时不加载数据
        // pull_refresh_list is assigned in onCreateView together with view, so the view check also
        // keeps this away from a null list.
        if (isVisible && view != null && mActivity != null) {
            // 首次加载，显示刷新状态
            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pull_refresh_list.firstRefreshing();

        }
    }


    public static OrderListFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The int passed in becomes position and is sent to the server as the order status.
        args.putInt("my_order_key", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderTypeEvent(OrderTypeEvent event) {
        // 更换不同的订单数据源
        if (data != null && data.size() > 0) {
            // Re-attaching mAdapter empties the screen even if the repair adapter was showing;
            // repairData itself is cleared later, on a page-1 success.
            data.clear();
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        type = event.getType();
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.firstRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCancelEvent(CancelOrderEvent event) {
        // 取消订单
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.firstRefreshing();
    }

    /**
     * 获取会议 & 保洁
     */
    private void getMettingData() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        // The page number is sent as a string, like every other value in this map.
        map.put("pageNum", "" + pagerIndex);
        // Captured so the failure callbacks roll back relative to the page this request asked for,
        // even if pagerIndex has changed by then.
        final int sentPage = pagerIndex;
        map.put("isJson", "1");
        // Mapping: meeting "1", cleaning "8", "order_type_blt" "10"; any other type keeps the
        // default "1".
        String order_type = "1";
        if (StringUtils.equals(type, "order_type_metting")) {// 会议
            order_type = "1";
        } else if (StringUtils.equals(type, "order_type_clear")) {// 保洁
            order_type = "8";
        } else if (StringUtils.equals(type, "order_type_blt")) {
            order_type = "10";
        }
        map.put("type", order_type);
        map.put("status", "" + position);
        Biz.getMeetingOrderList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Stops the refresh spinner first, whatever the response holds.
                proComPleteRefresh();
                Gson gson = new Gson();
                // A page-1 success replaces the list; later pages are appended.
                if (pagerIndex == 1 && data.size() > 0) {
                    data.clear();
                }
                List<MeetingOrder> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<MeetingOrder>>() {
                }.getType());
                if (refresh != null) {
                    data.addAll(refresh);
                }
                // The adapter is set again on each response because the ListView may still hold
                // repairAdaper from the repair type.
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                if (data == null || data.size() == 0) {
                    emptyNoData();
                }
                hasMore(json);
            }

            @Override
            public void onError(String msg) {
                // Example: a pull-up from page 2 sent page 3; failure sets pagerIndex back to 2. A
                // failed page 1 stays at 1.
                if (sentPage > 1) {
                    pagerIndex = sentPage - 1;
                }
                proComPleteRefresh();
                // The error view appears only when nothing is listed, so a failed load-more keeps
                // the rows already shown.
                if (data == null || data.size() == 0) {
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    emptyNet();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pagerIndex = sentPage - 1;
                }
                proComPleteRefresh();
                ToastUtils.showShortTost(mContext, msg);
                if (data == null || data.size() == 0) {
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    emptyNet();
                }
            }

        }, map);
    }

    /**
     * 获取报修数据列表（包括待受理，已派单，以完成）
     */
    private void getRepairDataList() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("pageNum", "" + pagerIndex);
        final int sentPage = pagerIndex;
        // Any position other than 1 to 3 sends no statusList.
        if (position == 1) {// 待受理
            map.put("statusList", "1,6");
        } else if (position == 2) {// 已派单
            map.put("statusList", "2");
        } else if (position == 3) {// 已完成
            map.put("statusList", "3");
        }
        Biz.getRepariOrderList(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {
                proComPleteRefresh();
                // A missing "list" becomes an empty string; a null result is skipped by the check
                // below.
                List<OrderDetailType> rets = JSON.parseArray(json.optString("list", ""), OrderDetailType.class);
                if (pagerIndex == 1) {
                    repairData.clear();
                }
                if (rets != null) {
                    repairData.addAll(rets);
                }
                mListView.setAdapter(repairAdaper);
                repairAdaper.notifyDataSetChanged();
                hasMore(json);
                if (repairData == null || repairData.size() == 0) {
                    emptyNoData();
                }

            }

            @Override
            public void onError(String msg) {
                if (sentPage > 1) {
                    pagerIndex = sentPage - 1;
                }
                proComPleteRefresh();
                if (repairData == null || repairData.size() == 0) {
                    mListView.setAdapter(repairAdaper);
                    repairAdaper.notifyDataSetChanged();
                    emptyNet();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pagerIndex = sentPage - 1;
                }
                proComPleteRefresh();
                ToastUtils.showShortTost(mContext, msg);
                if (repairData == null || repairData.size() == 0) {
                    mListView.setAdapter(repairAdaper);
                    repairAdaper.notifyDataSetChanged();
                    emptyNet();
                }
            }

        }, map);
    }

    /**
     * Shows the no-network state with its button hidden.
     */
    private void emptyNet() {
        emptyView.setNoNet();
        emptyView.setBtnVisible(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    // 为空
    private void emptyNoData() {
        emptyView.setImg(R.mipmap.empty_order);
        // Any type other than "order_type_metting" gets the second message.
        if (StringUtils.equals(type, "order_type_metting")) {
            emptyView.setMsg("还没有会议室订单");
        } else {
            emptyView.setMsg("还没有报修订单");
        }
        emptyView.setBtnVisible(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hasMore(JSONObject json) {
        try {
            // If "page" is missing, optJSONObject returns null and the resulting exception is
            // caught, so the mode is left unchanged. hasMore true gives BOTH and enables pull-up
            // for the next page; false allows only pull-down.
            boolean more = json.optJSONObject("page").optBoolean("hasMore");
            if (more) {
                pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void proComPleteRefresh() {
        pull_refresh_list.onRefreshComplete();
    }

    /**
     * Assigned in onCreateView; shared by the refresh callbacks and the event handlers.
     */
    PullToRefreshListView pull_refresh_list;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉即刷新事件
        // The next success for page 1 clears the list before adding the new rows.
        pagerIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number moves forward before the request and is stepped back if the request
        // fails.
        pagerIndex++;
        getData();
    }

    private void getData() {
        // Hides any earlier empty or error state before a new request; the callbacks show it again
        // if the list is still empty.
        emptyView.setVisibility(View.GONE);
        if (!StringUtils.equals(type, "order_type_repair")) {// 会议&保洁
            getMettingData();
        } else {
            getRepairDataList();
        }
    }
}
