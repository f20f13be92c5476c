/*
 * Lists the user's temporary visitor keys, loaded page by page from NetworkCardDBoTask into a
 * pull-to-refresh list. refresh calls GetTempKeyList, which asks for page PageIndex of size
 * PageSize. The callback parses the JSON with fastjson and makes all of its view changes through
 * runOnUiThread. Pages with data either replace or extend mData, the model MyAdapter reads, and
 * advance PageIndex. showDivEmpty chooses between an end-of-list toast and the empty placeholder,
 * depending on whether anything is loaded.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.KeyVisitor;
import com.seldator.station.model.KeyVisitorInfo;
import com.seldator.station.network.NetworkCardDBoTask;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.List;

public class CardDuBoVisitorKeys extends GActivity {
    private LayoutInflater mInflater;
    private Context mContext;
    private MyAdapter myAdapter;
    private PullToRefreshListView listview;
    /**
     * The ListView inside the pull-to-refresh wrapper; it is registered for context menus.
     */
    private ListView MyListview;//显示的view
    private RelativeLayout rlDataDiv;
    private NothingView nvEmpty;
    /**
     * Accumulated response whose value list holds every loaded key; MyAdapter reads rows from it,
     * so it is changed only inside runOnUiThread blocks.
     */
    private KeyVisitorInfo mData;
    private int lastId = 0;
    private boolean finish = false;
    /**
     * Next page to request, starting at 1; a pull from the top resets it to 1, and each page that
     * returns data increments it.
     */
    private int PageIndex = 1;
    /**
     * Number of keys requested per page.
     */
    private int PageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddobo_visitor_keys);
        mContext = this;
        initView();
    }

    private void initView() {
        rlDataDiv = (RelativeLayout) findViewById(R.id.rlDataDiv);
        nvEmpty = (NothingView) findViewById(R.id.nvEmpty);

        mInflater = LayoutInflater.from(mContext);
        setNavigationTitle(R.string.visitorspace);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label is the current date and time in abbreviated form, written
                // to the loading layout of the end that was pulled.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新上次刷新时间到对应的模式中
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //加载最新数据
                    PageIndex = 1;
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                }
                refresh();
            }
        });
        // Both directions are enabled: the top reloads from page 1 and the bottom loads the next
        // page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);//不显示上拉下拉标志
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The first page is requested as soon as the views are set up.
        refresh();
    }

    /**
     * 获取访客临时钥匙列表
     */
    private void GetTempKeyList() {
        // PageIndex and PageSize are read when the request is made, not when the response arrives.
        NetworkCardDBoTask.getInstance().getTempKeyList(mContext, new NetworkCardDBoTask.OnCardDBoListener() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        final KeyVisitorInfo mTemp = JSON.parseObject(jsonString, KeyVisitorInfo.class);
                        // Code 1 with a value list is a page of keys, code 0 leads to
                        // showDivEmpty, and any other code only stops the refresh spinner below.
                        if (mTemp.getCode() == 1) {
                            if (mTemp != null && mTemp.getValue() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Later pages append to the held list, while page 1, or a
                                        // first response with nothing held yet, replaces mData
                                        // outright. Example: page 1 returns 20 keys and page 2
                                        // returns 5, so the list shows 25.
                                        if (mData != null && PageIndex != 1) {
                                            mData.getValue().addAll(mTemp.getValue());
                                        } else {
                                            mData = mTemp;
                                        }
                                        // Advanced only after data is stored, so a failed or empty
                                        // response leaves the same page to be requested again.
                                        PageIndex++;
                                        showEmpty(View.GONE);
                                        showDataDiv(View.VISIBLE);
                                        // The adapter is created on the first page with data and
                                        // reused afterwards; notifyDataSetChanged then redraws
                                        // from mData.
                                        if (myAdapter == null) {
                                            myAdapter = new MyAdapter();
                                            listview.setAdapter(myAdapter);
                                        }
                                        myAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else if (mTemp.getCode() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDivEmpty();
                                }
                            });
                        }
                        // Reached for every parsed response code, so the spinner stops even when
                        // the code is neither 0 nor 1.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview.onRefreshComplete();
                            }
                        });
                    } else {
                        // When the response string is empty, the spinner is stopped and the
                        // empty state is shown through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview.onRefreshComplete();
                                showDivEmpty();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                            Toast.makeText(mContext, R.string.loaddataerror, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                        Toast.makeText(mContext, R.string.loaddataerror, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, null, PageIndex, PageSize);
    }

    private void refresh() {
        GetTempKeyList();
    }

    /**
     * Joins log lines with newlines and no trailing newline; null gives an empty string. Example:
     * ["a", "b", "c"] becomes "a\nb\nc", and an empty list gives "".
     */
    private String coverOpenLogs(List<String> logs) {
        String logStr = "";
        if (logs == null) {
            return logStr;
        }
        StringBuilder sbLogs = new StringBuilder();
        int size = logs.size();
        for (int i = 0; i < size; i++) {
            sbLogs.append(logs.get(i));
            if (i != size - 1) {
                sbLogs.append("\n");
            }
        }
        logStr = sbLogs.toString();
        return logStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For a response with no new keys: if rows are already loaded, only an end-of-page toast is
     * shown and the list stays; otherwise the list area is hidden and the empty placeholder shown.
     */
    private void showDivEmpty() {
        if (mData != null && mData.getValue() != null && mData.getValue().size() > 0) {
            Toast.makeText(mContext, R.string.endofpage, Toast.LENGTH_SHORT).show();
        } else {
            showEmpty(View.VISIBLE);
            showDataDiv(View.GONE);
        }
    }

    /**
     * Resets the placeholder's image, message and button before applying the visibility, so it
     * looks the same on every path that shows it.
     */
    private void showEmpty(int showFlag) {
        nvEmpty.setImg(R.mipmap.empty_record);
        nvEmpty.setBtnVisible(View.GONE);
        nvEmpty.setMsg("没有记录");
        nvEmpty.setVisibility(showFlag);
    }

    private void showDataDiv(int showFlag) {
        rlDataDiv.setVisibility(showFlag);
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows while nothing is loaded, so the list can be drawn before the first
            // response.
            return mData != null && mData.getValue() != null ? mData.getValue().size() : 0;
        }

        @Override
        public KeyVisitor getItem(int position) {
            // Assumes getCount was non-zero, so mData and its value list exist.
            return mData.getValue().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 每次都重新创建条目视图
            View itemView = null;
            // The holder fields map to differently named layout ids: tvTitle is tvAddress,
            // tvSendTime is tvTime and tvUseTimeTitle is tvStatus.
            ViewHolder holder;
            if (itemView == null) {
                itemView = mInflater.inflate(R.layout.activity_carddbo_versitro_list_item, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) itemView.findViewById(R.id.tvName);
                holder.tvTitle = (TextView) itemView.findViewById(R.id.tvAddress);
                holder.tvSendTime = (TextView) itemView.findViewById(R.id.tvTime);
                holder.tvUseTimeTitle = (TextView) itemView.findViewById(R.id.tvStatus);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            KeyVisitor mNode = mData.getValue().get(position);
            holder.tvName.setText(mNode.getReasonName());
            holder.tvTitle.setText(mNode.getDeviceGroupName());
            // The creation time is inserted into the kt_send_time string resource.
            holder.tvSendTime.setText(getString(R.string.kt_send_time, mNode.getCreateTime()));
            // A key with at least one opening log counts as used; a null or empty log list counts
            // as unused.
            if (mNode.getOpenLogs() != null && mNode.getOpenLogs().size() > 0) {
                holder.tvUseTimeTitle.setText(R.string.used);
            } else {
                holder.tvUseTimeTitle.setText(R.string.unused);
            }

            return itemView;
        }
    }

    /**
     * Holds the four text views of a row and is stored as the row's tag.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvTitle;
        TextView tvSendTime;
        TextView tvUseTimeTitle;
    }

    /**
     * Builds a KeyVisitorInfo whose value list holds four KeyVisitor entries with identical fixed
     * fields; the list is attached before the items are added, and the returned object still sees
     * them.
     */
    private KeyVisitorInfo getTest() {
        KeyVisitorInfo kvInfo = new KeyVisitorInfo();
        List<KeyVisitor> list = new ArrayList<>();
        kvInfo.setValue(list);

        KeyVisitor item = new KeyVisitor();
        list.add(item);
        item.setCreateTime("2012-02-02");
        item.setDeviceGroupName("优乐汇");
        item.setDeviceName("302");
        item.setReasonName("外卖");
        item.setTempKeyUrl("http//adssad");
        item.setValidTime("30分钟");
        KeyVisitor item1 = new KeyVisitor();
        list.add(item1);
        item1.setCreateTime("2012-02-02");
        item1.setDeviceGroupName("优乐汇");
        item1.setDeviceName("302");
        item1.setReasonName("外卖");
        item1.setTempKeyUrl("http//adssad");
        item1.setValidTime("30分钟");
        KeyVisitor item2 = new KeyVisitor();
        list.add(item2);
        item2.setCreateTime("2012-02-02");
        item2.setDeviceGroupName("优乐汇");
        item2.setDeviceName("302");
        item2.setReasonName("外卖");
        item2.setTempKeyUrl("http//adssad");
        item2.setValidTime("30分钟");
        KeyVisitor item3 = new KeyVisitor();
        list.add(item3);
        item3.setCreateTime("2012-02-02");
        item3.setDeviceGroupName("优乐汇");
        item3.setDeviceName("302");
        item3.setReasonName("外卖");
        item3.setTempKeyUrl("http//adssad");
        item3.setValidTime("30分钟");
        return kvInfo;
    }

}
