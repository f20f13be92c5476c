/*
 * Shows the user's contract addresses, fetched from the server, so one can be chosen for a repair
 * request, and returns the choice to the caller as the serializable "obj" extra with RESULT_OK.
 * The caller's current selection arrives in the same extra. It is sent with the request, moved to
 * the top of the returned list by excuSort, and marked with the selected icon in its row. When
 * nothing was passed in, the adapter adopts the first rendered row as the selection. Tapping a row
 * returns that row, while the back key returns whatever mSelectRepair holds at that moment, which
 * may still be null if no row was rendered.
 */
package com.seldator.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.RepairAddressType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 报修选择合同地址
 */
public class RepairAddressActivity extends GActivity {
    /**
     * Pull-to-refresh wrapper; its inner ListView is kept in MyListview.
     */
    private PullToRefreshListView listview;
    private ListView MyListview;
    private Context mContext;
    private MyAdapter mMyAdapter;
    /**
     * Current rows, null until the first non-empty reply; the adapter reads it directly.
     */
    private List<RepairAddressType> mData;
    /**
     * Selected address used for sorting, highlighting and the back-key result; it may start null
     * and be filled in by getView.
     */
    private RepairAddressType mSelectRepair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_address);
        initViews();

    }

    private void initViews() {
        mContext = this;
        setNavigationTitle(R.string.choice_repair_address);

        // May be null when the caller passes no selection.
        mSelectRepair = (RepairAddressType) getIntent().getSerializableExtra("obj");

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                }
                // Both pull directions end in the same full reload.
                getDataList();
            }
        });
        // With the mode DISABLED the list cannot be pulled, so the load in initViews is the only
        // fetch unless the mode is changed.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listview.setShowIndicator(false);

        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the adapter view rather than read from mData
                // directly.
                RepairAddressType item = (RepairAddressType) parent.getItemAtPosition(position);
                finishResult(item);
            }
        });
        getDataList();
    }


    private void getDataList() {
        Hashtable<String, Object> params = new Hashtable<>();
        // The current selection's address goes into the request; with no selection an empty
        // address is sent.
        if (mSelectRepair != null) {
            params.put("address", mSelectRepair.getAddress());
        } else {
            params.put("address", "");
        }
        Biz.getWorkSpaceAddress(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing "list" key yields an empty string, and the null check below covers a
                // parse that returns nothing.
                String lists = json.optString("list", "");
                List<RepairAddressType> rets = JSON.parseArray(lists, RepairAddressType.class);

                // The adapter is created and attached only on the first successful reply and
                // reused afterwards.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();

                    listview.setAdapter(mMyAdapter);
                }
                if (rets != null && rets.size() > 0) {
                    // On a non-empty reply the rows are replaced; on an empty one the previous
                    // rows stay and only a toast is shown.
                    mData = excuSort(rets, mSelectRepair);
                } else {
                    ToastUtils.showShortTost(mContext, getString(R.string.no_data));
                }
                mMyAdapter.notifyDataSetChanged();
                // Called on every outcome so any refresh indicator is dismissed.
                listview.onRefreshComplete();
            }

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
     * Shared by row taps and the back key; the result is always RESULT_OK, even when obj is null.
     */
    private void finishResult(RepairAddressType obj) {
        Intent intent = new Intent();
        intent.putExtra("obj", obj);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while mData is null, so the list can be attached before data
            // arrives.
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public RepairAddressType getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RepairAddressType item = mData.get(position);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so the child lookups run only when a
            // row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_repair_address_item, null);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
                holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Formats the contract number into the row's label resource.
            String str_num = getString(R.string.constact_num_tip, item.getContractNo());
            holder.tvNum.setText(str_num);
            holder.tvAddress.setText(item.getAddress());
            // With a selection, each row whose address equals it gets the selected icon and the
            // others get the normal one; this requires the selection's address to be non-null.
            if (mSelectRepair != null) {
                if (mSelectRepair.getAddress().equals(item.getAddress())) {
                    holder.ivIcon.setBackgroundResource(R.mipmap.icon_repair_s);
                } else {
                    holder.ivIcon.setBackgroundResource(R.mipmap.icon_repair_n);
                }
            } else {
                // Without a selection, rendering row 0 makes it the selection, so later renders
                // take the branch above and the back key returns that row.
                if (position == 0) {
                    mSelectRepair = item;
                    holder.ivIcon.setBackgroundResource(R.mipmap.icon_repair_s);
                } else {
                    holder.ivIcon.setBackgroundResource(R.mipmap.icon_repair_n);
                }
            }

            return view;
        }
    }

    public class ViewHolder {
        ImageView ivIcon;
        TextView tvNum;
        TextView tvAddress;
    }

    /**
     * Builds a new list in which every entry whose address matches arg's is inserted at index 0
     * and the rest are appended in order. Example: [A, B, C] with arg B gives [B, A, C]. With two
     * matches, [B1, A, B2] gives [B2, B1, A], because the later match is inserted at the front
     * last.
     */
    private List<RepairAddressType> excuSort(List<RepairAddressType> args, RepairAddressType arg) {

        List<RepairAddressType> temp = new ArrayList<>();
        if (args != null && args.size() > 0 && arg != null) {
            for (RepairAddressType item : args) {
                if (item.getAddress().equals(arg.getAddress())) {
                    temp.add(0, item);
                } else {
                    temp.add(item);
                }
            }

        } else {
            // With no selection, or with an empty or null input, the input list itself is returned
            // unchanged.
            temp = args;
        }

        return temp;
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back key still delivers a result, the current selection, instead of a
        // cancel.
        finishResult(mSelectRepair);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only defers to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds three sample RepairAddressType entries with fixed fields. The first has a far longer
     * address than the other two, and all three share the same id and contract number.
     */
    private List<RepairAddressType> testData() {
        List<RepairAddressType> list = new ArrayList<>();
        RepairAddressType item = new RepairAddressType();
        list.add(item);

        item.setId("1");
        item.setAddress(
                "示例市示例区示例路1号2号楼3层301示例市示例区示例路1号2号楼3层301示例市示例区示例路1号2号楼3层301示例市示例区示例路1号2号楼3层301示例市示例区示例路1号2号楼3层301");
        item.setBeginDate("2017-10-13 00:00:00");
        item.setCircleName("CircleName");
        item.setCityName("setCityName");
        item.setContractNo("ZWT-BJ-3000361");
        item.setDistrictName("setDistrictName");
        item.setEndDate("2017-10-13 00:00:00");
        item.setProjectName("projectName");
        item.setRoomName("setRoomName");
        item.setSelected("0");
        item.setState("审核中");

        item = new RepairAddressType();
        list.add(item);
        item.setId("1");
        item.setAddress("示例市示例区示例路1号2号楼3层301");
        item.setBeginDate("2017-10-13 00:00:00");
        item.setCircleName("CircleName");
        item.setCityName("setCityName");
        item.setContractNo("ZWT-BJ-3000361");
        item.setDistrictName("setDistrictName");
        item.setEndDate("2017-10-13 00:00:00");
        item.setProjectName("projectName");
        item.setRoomName("setRoomName");
        item.setSelected("0");
        item.setState("审核中");

        item = new RepairAddressType();
        list.add(item);
        item.setId("1");
        item.setAddress("示例市示例区示例路1号2号楼3层301");
        item.setBeginDate("2017-10-13 00:00:00");
        item.setCircleName("CircleName");
        item.setCityName("setCityName");
        item.setContractNo("ZWT-BJ-3000361");
        item.setDistrictName("setDistrictName");
        item.setEndDate("2017-10-13 00:00:00");
        item.setProjectName("projectName");
        item.setRoomName("setRoomName");
        item.setSelected("0");
        item.setState("审核中");

        return list;
    }


}
