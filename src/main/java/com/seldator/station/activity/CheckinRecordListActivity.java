/*
 * Lists check-in records for the enterprise id passed as the "id" Intent extra, and closes at once
 * with a toast when that id is missing. The first load and every pull in either direction call
 * getDataList, which parses the response's "list" field with fastjson into CheckinType objects.
 * The parsed list is stored in mData, which MyAdapter reads. A NothingView is shown when no
 * records have been loaded. The adapter is created and attached on the first successful response,
 * and later responses only notify it.
 */
package com.seldator.station.activity;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.CheckinType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到记录列表
 */
public class CheckinRecordListActivity extends GActivity {

    private PullToRefreshListView listview;
    private ListView MyListview;

    private MyAdapter mMyAdapter;
    private int accountType;
    private String accountNo;
    /**
     * Reset to 1 when the user pulls from the top.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Written only by getDataList and read by MyAdapter; it stays null until a response brings at
     * least one record.
     */
    private List<CheckinType> mData;
    private NothingView nvEmpty;
    private String enterpriseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_record_list);
        initViews();
    }


    private void initViews() {
        setNavigationTitle(R.string.checkin_recd_tip);

        enterpriseId = getIntent().getStringExtra("id");
        // Without an id the screen toasts and finishes, so no views are wired and no request is
        // sent.
        if (TextUtils.isEmpty(enterpriseId)) {
            ToastUtils.showShortTost(mContext, R.string.join_nothin);
            finish();
        } else {
            nvEmpty = (NothingView) findViewById(R.id.nvEmpty);
            listview = (PullToRefreshListView) findViewById(R.id.listview);

            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The last-updated label is the current date and time in abbreviated form, set
                    // before the request starts.
                    String label = DateUtils.formatDateTime(
                            mContext, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // A pull from the top resets pageNum, while a pull from the bottom leaves it
                    // as it is; both then run the same request.
                    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        pageNum = 1;
                    } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    }
                    getDataList();
                }
            });
            listview.getRefreshableView().setHeaderDividersEnabled(false);
            // BOTH allows pulling down from the top and pulling up from the bottom.
            listview.setMode(PullToRefreshBase.Mode.BOTH);
            listview.setShowIndicator(false);
            MyListview = listview.getRefreshableView();
            //注册上下文菜单
            registerForContextMenu(MyListview);
            // 设置监听器

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                        long id) {

                                                }
                                            }

            );


            // Initial load; later loads come only from the refresh listener.
            getDataList();


        }
    }

    private void getDataList() {
        Hashtable<String, Object> params = new Hashtable<>();
        // The request carries only the enterprise id.
        params.put("enterpriseId", enterpriseId);
        Biz.getCheckinRecordList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null && !TextUtils.isEmpty(json.toString())) {
                    // A missing "list" field gives an empty string to parseArray, and the null
                    // check below covers a parse that yields nothing.
                    List<CheckinType> rets = JSON.parseArray(json.optString("list", ""), CheckinType.class);

                    // A non-empty result replaces mData as a whole instead of appending to it. An
                    // empty result keeps the old data, and the empty view appears only if nothing
                    // was ever loaded. For example, after a first load of 3 records, a refresh
                    // that returns 0 still shows those 3 and keeps the empty view hidden.
                    if (rets != null && rets.size() > 0) {
                        mData = rets;
                        checkShowNoUI(false);
                    } else {
                        if (mData == null || mData.size() <= 0) {
                            checkShowNoUI(true);
                        }
                    }

                    // The adapter is attached once, on the first successful response; every later
                    // call only asks it to redraw.
                    if (mMyAdapter == null) {
                        mMyAdapter = new MyAdapter();
                        listview.setAdapter(mMyAdapter);
                    }
                    mMyAdapter.notifyDataSetChanged();

                    // Stops the pull-to-refresh spinner after a response that carried data.
                    listview.onRefreshComplete();

                } else {
                    checkShowNoUI(true);
                }
            }

            // A server error only ends the refresh; a network error also toasts its message.
            @Override
            public void onError(String msg) {
                listview.onRefreshComplete();

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                listview.onRefreshComplete();
            }
        }, params);
    }


    /**
     * Each call sets the image, the message and a hidden button on the NothingView, then shows or
     * hides it according to isShow.
     */
    private void checkShowNoUI(boolean isShow) {
        nvEmpty.setImg(R.mipmap.empty_record);
        nvEmpty.setBtnVisible(View.GONE);
        nvEmpty.setMsg("没有记录");
        if (isShow) {
            nvEmpty.setVisibility(View.VISIBLE);
        } else {
            nvEmpty.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while mData is null or empty, so getItem and getView are not called before
            // data arrives.
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public CheckinType getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the layout is inflated only for a new row, and its child views
            // are cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_checkin_record_list_item, null);
                holder = new ViewHolder();
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.tvNumTime = (TextView) convertView.findViewById(R.id.tvNumTime);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
                holder.tvConstactTime = (TextView) convertView.findViewById(R.id.tvConstactTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CheckinType item = mData.get(position);

            holder.tvNum.setText(item.getContractNo()); //合同号

            // createTime must be a numeric string, because Long.parseLong throws
            // NumberFormatException on any other text.
            if (!TextUtils.isEmpty(item.getCreateTime())) { //登记时间
                holder.tvNumTime.setText(com.seldator.station.util.DateUtils.converDataString1(Long.parseLong(item.getCreateTime())));
            } else {
                holder.tvNumTime.setText("");
            }


            holder.tvAddress.setText(item.getAddress());

            // The validity period is shown only when both dates are present, joined as begin-end,
            // for example "A" and "B" give "A-B". Otherwise the text is cleared, because a
            // recycled row would still show the previous item's text.
            if (!TextUtils.isEmpty(item.getBeginDate()) && !TextUtils.isEmpty(item.getEndDate())) {
                holder.tvConstactTime.setText(item.getBeginDate() + "-" + item.getEndDate());
            } else {
                holder.tvConstactTime.setText("");
            }


            return convertView;
        }
    }

    /**
     * Caches one row's four TextViews so getView does not look them up again for a recycled row.
     */
    public class ViewHolder {

        TextView tvNum; //合同号
        TextView tvNumTime; //登记时间
        TextView tvAddress; //工程地址
        TextView tvConstactTime; //合同有效期

    }

    /**
     * Builds eight sample records with the same masked contract number. Each uses the current time
     * in milliseconds as a string for its creation, begin and end values, which is the numeric
     * form that getView parses.
     */
    private List<CheckinType> testData() {
        List<CheckinType> list = new ArrayList<>();

        CheckinType item = new CheckinType();
        list.add(item);
        item.setContractNo("ZZKDALJFALDJFASD****");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setAddress("国家体育中心 啊德拉吉拉时间发；冷静冷静啊的飞机啊；健身房；ajf");
        item.setBeginDate(System.currentTimeMillis() + "");
        item.setEndDate(System.currentTimeMillis() + "");


        CheckinType item1 = new CheckinType();
        list.add(item1);
        item1.setContractNo("ZZKDALJFALDJFASD****");
        item1.setCreateTime(System.currentTimeMillis() + "");
        item1.setAddress("国家体育中心 啊德拉吉拉时间发；冷静冷静啊" +
                "的风景 立刻就仨江东父老看见对方辣椒卡上飞机拉萨觉得烦阿娇的法律；肌肤；啊健身房；阿里肌肤；阿警方的；阿警方；大家；是打飞机啊；健身房；ajf");
        item1.setBeginDate(System.currentTimeMillis() + "");
        item1.setEndDate(System.currentTimeMillis() + "");


        CheckinType item2 = new CheckinType();
        list.add(item2);
        item2.setContractNo("ZZKDALJFALDJFASD****");
        item2.setCreateTime(System.currentTimeMillis() + "");
        item2.setAddress("国家体育中心 啊德拉吉拉时间发；冷静冷静啊" +
                "的风景 立刻就仨江东父老看见对方辣椒卡上飞机拉萨觉得烦阿娇的法律；肌肤；啊健身房；阿里肌肤；阿警方的；阿警方；大家；是打飞机啊；健身房；ajf");
        item2.setBeginDate(System.currentTimeMillis() + "");
        item2.setEndDate(System.currentTimeMillis() + "");


        CheckinType item3 = new CheckinType();
        list.add(item3);
        item3.setContractNo("ZZKDALJFALDJFASD****");
        item3.setCreateTime(System.currentTimeMillis() + "");
        item3.setAddress("国家体育中心 啊德拉吉拉时间发；冷静啊；健身房；ajf");
        item3.setBeginDate(System.currentTimeMillis() + "");
        item3.setEndDate(System.currentTimeMillis() + "");

        CheckinType item4 = new CheckinType();
        list.add(item4);
        item4.setContractNo("ZZKDALJFALDJFASD****");
        item4.setCreateTime(System.currentTimeMillis() + "");
        item4.setAddress("国家体育中心 啊德拉吉拉时间发；冷静冷静啊" +
                "的风景 立刻就仨江东父老看见对方辣椒卡上飞机拉萨觉得烦阿娇的法律；肌肤；啊健身房；阿里肌肤；阿警方的；阿警方；大家；是打飞机啊；健身房；ajf");
        item4.setBeginDate(System.currentTimeMillis() + "");
        item4.setEndDate(System.currentTimeMillis() + "");


        CheckinType item5 = new CheckinType();
        list.add(item5);
        item5.setContractNo("ZZKDALJFALDJFASD****");
        item5.setCreateTime(System.currentTimeMillis() + "");
        item5.setAddress("国家体育中心 啊德拉吉拉时间发；冷静冷静啊" +
                "的风景 立刻就仨江东父老看见对方辣椒卡上飞机拉萨觉得烦阿娇的法律；肌肤；啊健身房；阿里肌肤；阿警方的；阿警方；大家；是打飞机啊；健身房；ajf");
        item5.setBeginDate(System.currentTimeMillis() + "");
        item5.setEndDate(System.currentTimeMillis() + "");


        CheckinType item6 = new CheckinType();
        list.add(item6);
        item6.setContractNo("ZZKDALJFALDJFASD****");
        item6.setCreateTime(System.currentTimeMillis() + "");
        item6.setAddress("国家体育中心 啊德拉吉拉时间发；冷静冷静啊" +
                "的风景 ；健身房；ajf");
        item6.setBeginDate(System.currentTimeMillis() + "");
        item6.setEndDate(System.currentTimeMillis() + "");


        CheckinType item7 = new CheckinType();
        list.add(item7);
        item7.setContractNo("ZZKDALJFALDJFASD****");
        item7.setCreateTime(System.currentTimeMillis() + "");
        item7.setAddress("国家体身房；ajf");
        item7.setBeginDate(System.currentTimeMillis() + "");
        item7.setEndDate(System.currentTimeMillis() + "");


        return list;

    }


}
