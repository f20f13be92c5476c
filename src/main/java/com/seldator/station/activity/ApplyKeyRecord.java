/*
 * Shows the user's key-request history in a pull-to-refresh list, fetched from
 * Biz.getCardRequestLogList with a page size of 20. mCurrentPage selects the page to fetch. A pull
 * from the top resets it to 1, and that response replaces mGRoomRecordType; a pull from the bottom
 * fetches the current page and appends it. The counter advances after each non-empty page, so the
 * next pull from the end asks for the following page. MyAdapter reads the shared list directly,
 * and an empty-state view is shown whenever that list is null or empty.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.GRoomRecordType;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ApplyKeyRecord extends GActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Inner list taken from listview.getRefreshableView(), used for the context-menu registration.
     */
    private ListView MyListview; // 实际的 ListView 引用
    private PullToRefreshListView listview; // 上拉刷新加载更多
    private LinearLayout llNoData;
    private TextView tvNoData;
    private MyAdapter mMyAdapter; // 自定义的数据适配器
    private User user = null;
    /**
     * Records gathered across pages; replaced by page 1 and appended to by later pages, and null
     * until the first successful response with a list.
     */
    private List<GRoomRecordType> mGRoomRecordType; // 查询申请的钥匙记录信息

    /**
     * Page number sent with the next request, starting at 1.
     */
    private int mCurrentPage = 1; // 当前页面号
    /**
     * Total page count from the last response; it only decides whether the last-page toast is
     * shown.
     */
    private int totalPage = 0; // 总页数

    @BindView(R.id.nvEmpty)
    NothingView empty;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddbo_applykey_list);
        // The bindings are kept in unbinder and released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initViews() {
        mContext = this;
        mInflater = LayoutInflater.from(mContext);

        setNavigationTitle(R.string.card_apply_record);

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Each pull stamps the current date and time as the last-updated label before loading.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull from the start restarts paging at 1 so the response replaces the list; a
                // pull from the end keeps mCurrentPage, which already points past the last loaded
                // page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mCurrentPage = 1;
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                }
                getDataList();
            }
        });
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);


        //此处通过listview.getRefreshableView()确保一定会操作结果ListView！
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        user = Config.getInstance(this).getUser();

        findViewById(R.id.ivArroaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first load requests page 1.
        getDataList();
    }

    private void getDataList() {
        Hashtable<String, Object> params = new Hashtable<>();
        // Page number and page size are both sent as strings.
        params.put("page", "" + mCurrentPage);
        params.put("pageNum", "20");
        Biz.getCardRequestLogList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject paramJSONObject) {
                totalPage = paramJSONObject.optInt("totalPage");
                String strList = paramJSONObject.optString("list", "");
                List<GRoomRecordType> rets = JSON.parseArray(strList, GRoomRecordType.class);

                // The adapter is created on the first successful response. Because it reads
                // mGRoomRecordType directly, later updates only need notifyDataSetChanged.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }

                if (rets != null) {
                    String message = "";
                    // Page 1 replaces the list; if that page is empty, the no-data toast is shown.
                    if (mCurrentPage == 1) {
                        mGRoomRecordType = rets;
                        if (rets.size() <= 0) {
                            message = getString(R.string.no_data);
                        }
                    } else {
                        // Example: with totalPage 3 and mCurrentPage 4, the last-page toast
                        // appears; on page 2 with 20 rows, the toast reports 20 loaded.
                        if (mCurrentPage > totalPage) {
                            message = getString(R.string.loadmore_last);
                        } else if (rets.size() > 0) {
                            message = getString(R.string.loadmore, "" + rets.size());
                        }
                        // Appending relies on an earlier page-1 response having set the list.
                        mGRoomRecordType.addAll(rets);
                    }

                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortTost(mContext, message);
                    }
                    // The counter advances only after a non-empty page, so an empty page is
                    // requested again on the next pull.
                    if (rets.size() > 0) {
                        mCurrentPage++;
                    }
                }

                if (mGRoomRecordType == null || mGRoomRecordType.size() == 0) {
                    showEmpty(View.VISIBLE);
                } else {
                    showEmpty(View.GONE);
                }

                mMyAdapter.notifyDataSetChanged();
                // The refresh indicator is stopped in the success callback and in both failure
                // callbacks, so the list can be pulled again.
                listview.onRefreshComplete();
            }

            @Override
            public void onError(String paramString) {
                listview.onRefreshComplete();
            }

            @Override
            public void onNetWorkError(String paramString) {
                ToastUtils.showShortTost(mContext, paramString);
                listview.onRefreshComplete();
            }
        }, params);
    }

    /**
     * Returns early if the bound view is absent; otherwise sets the image, hides the view's
     * button, sets its message and applies visibility t, either View.VISIBLE or View.GONE.
     */
    private void showEmpty(int t) {
        if (empty == null) {
            return;
        }
        empty.setImg(R.mipmap.empty_record);
        empty.setBtnVisible(View.GONE);
        empty.setMsg("没有记录");
        empty.setVisibility(t);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * App 自定义的数据适配器
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            return (mGRoomRecordType != null && mGRoomRecordType.size() > 0) ? mGRoomRecordType
                    .size() : 0;
        }

        @Override
        public Object getItem(int paramInt) {
            return paramInt;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag. The name line joins city, name and
         * room with no separator. createTime is read as seconds and multiplied by 1000 for the
         * date formatter, so "5" becomes 5000 ms.
         */
        public View getView(final int paramInt, View view,
                            ViewGroup paramViewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.activity_carddbo_applykey_list_item, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            GRoomRecordType item = mGRoomRecordType.get(paramInt);
            holder.tvName.setText(item.getCityName() + item.getName() + item.getRoomName());
            holder.tvTime.setText(com.seldator.station.util.DateUtils.converDataString(Long.valueOf(item.getCreateTime()) * 1000));
            holder.tvStatus.setText(item.getStateString());
            return view;
        }
    }

    /**
     * Holds the three text views of one row and is stored as that row view's tag.
     */
    public class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvStatus;
    }

    /**
     * Builds five identical sample records whose creation time is the current time in
     * milliseconds, as a string.
     */
    public List<GRoomRecordType> testData() {
        List<GRoomRecordType> list = new ArrayList<>();
        GRoomRecordType item = new GRoomRecordType();
        list.add(item);
        item.setStateString("审核中");
        item.setCityName("北京");
        item.setName("哟了会");
        item.setRoomName("a803");
        item.setCreateTime("" + System.currentTimeMillis());

        GRoomRecordType item1 = new GRoomRecordType();
        list.add(item1);
        item1.setStateString("审核中");
        item1.setCityName("北京");
        item1.setName("哟了会");
        item1.setRoomName("a803");
        item1.setCreateTime("" + System.currentTimeMillis());

        GRoomRecordType item2 = new GRoomRecordType();
        list.add(item2);
        item2.setStateString("审核中");
        item2.setCityName("北京");
        item2.setName("哟了会");
        item2.setRoomName("a803");
        item2.setCreateTime("" + System.currentTimeMillis());

        GRoomRecordType item3 = new GRoomRecordType();
        list.add(item3);
        item3.setStateString("审核中");
        item3.setCityName("北京");
        item3.setName("哟了会");
        item3.setRoomName("a803");
        item3.setCreateTime("" + System.currentTimeMillis());

        GRoomRecordType item4 = new GRoomRecordType();
        list.add(item4);
        item4.setStateString("审核中");
        item4.setCityName("北京");
        item4.setName("哟了会");
        item4.setRoomName("a803");
        item4.setCreateTime("" + System.currentTimeMillis());
        return list;
    }
}
