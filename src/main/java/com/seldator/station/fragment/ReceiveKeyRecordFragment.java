/*
 * Shows a paged, pull-to-refresh list of records that Biz.getCardReciveRequestList returns for
 * type 3, 20 per page. onCreateView wires the refresh listener and loads a page. The success
 * callback of getDataList replaces or extends mRoomApplyKeys depending on mCurrentPage, advances
 * the page counter, and notifies MyAdapter, which renders each record through a cached ViewHolder.
 * A pull from the start resets to page 1, and a pull from the end keeps the counter so the
 * following page is requested. showDialg only opens its confirmation dialog when getDlgMsg finds
 * entries in mRoomSelectIds.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.GRoomApplyType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 领取钥匙记录
 */

public class ReceiveKeyRecordFragment extends BaseFragment{

    /**
     * Pull-to-refresh wrapper; MyListview holds the plain ListView inside it.
     */
    PullToRefreshListView listview;
    ListView MyListview;

    Context context;
    /**
     * Null until the first successful response. A page-1 response replaces it and later pages
     * append to it; MyAdapter reads it directly on every call.
     */
    List<GRoomApplyType> mRoomApplyKeys;

    /**
     * Next page to request, 1-based. It only moves forward after a non-empty page, so after pages
     * 1 and 2 both return items it holds 3.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from each response and compared with mCurrentPage to decide whether the last-page tip
     * is shown.
     */
    private int totalPage = 0;

    private int unReadNum = 0;
    
    MyAdapter mMyAdapter;
    /**
     * Its size alone decides whether getDlgMsg returns any text.
     */
    List<String> mRoomSelectIds = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from onAttach and used for toasts, dialogs, row inflation and every Biz call.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carddbo_receive_key_record, container, false);
        listview = (PullToRefreshListView)view.findViewById(R.id.listview);
        // Cleared on each view creation so selections do not carry over into a new view.
        mRoomSelectIds.clear();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh header with the time of this pull, showing both date and
                // time.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 1 makes the response replace the list. A pull from the end leaves
                // mCurrentPage as the last load advanced it, so the request fetches the following
                // page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mCurrentPage = 1;
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                }
                getDataList();
            }
        });
        // BOTH enables refresh from the top and load-more from the bottom through the same
        // listener.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        // Initial load uses whatever mCurrentPage holds, which is 1 on first creation.
        getDataList();
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
    }



    /**
     * An empty message from getDlgMsg means nothing is selected and shows a toast. Otherwise a
     * modal dialog with a custom layout opens, and both of its buttons dismiss it.
     */
    private void showDialg(boolean isSendJiekuang) {
        String msg = getDlgMsg(isSendJiekuang);
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(context, "请选择你要操作记录", Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog  alertDialog = new AlertDialog.Builder(context).create();
            // With cancel and outside-touch disabled, only the tvNO or tvOK buttons can close the
            // dialog.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            // The custom layout is set on the window after show(), once the dialog has been
            // created, so it replaces the default content.
            Window window = alertDialog.getWindow();
            // 设置窗口的布局文件
            window.setContentView(R.layout.carddbo_dialog);


            TextView tvText = (TextView) window.findViewById(R.id.tvText);
            tvText.setText(msg);
            TextView tvNO = (TextView) window.findViewById(R.id.tvNO);
            tvNO.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            TextView tvOK = (TextView) window.findViewById(R.id.tvOK);
            tvOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    // 获取对话框消息
    private String getDlgMsg(boolean isSendJiekuang) {
        // Returns an empty string when no ids are selected. Otherwise it returns one line of
        // confirmation text ending in a newline, and both flag values produce the same text.
        StringBuilder sb = new StringBuilder();
        String msg = "";
        if(mRoomSelectIds.size() != 0) {
            if(isSendJiekuang) {
                sb.append("确认永久删除\n");
            } else {
                sb.append("确认永久删除\n");
            }
            msg = sb.toString();
        }
        return msg;
    }

    /**
     * 获取领取钥匙记录
     */
    private void getDataList(){
        // All values are sent as strings: the current page, a page size of 20, and type 3.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("page", "" + mCurrentPage);
        params.put("pageNum", "" + 20);
        params.put("type", ""+3);

        Biz.getCardReciveRequestList(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {

                // optInt yields 0 when a key is missing, so a response without totalPage makes any
                // page past 1 count as beyond the last.
                totalPage = json.optInt("totalPage");
                unReadNum = json.optInt("unReadNum");

                List<GRoomApplyType> rets = JSON.parseArray(json.optString("list", ""), GRoomApplyType.class);
                // The adapter is created lazily on the first response and attached once; later
                // responses only notify it.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }
                if (rets != null) {
                    String tip = "";
                    // Example: page 1 with 0 items sets the list to empty and shows no_data. Page
                    // 3 with totalPage 2 shows loadmore_last. Page 2 with 20 items and totalPage 5
                    // shows loadmore with "20".
                    if (mCurrentPage == 1) {
                        mRoomApplyKeys = rets;
                        if (rets.size() <= 0) {
                            tip = getString(R.string.no_data);
                        }
                    } else {
                        if (mCurrentPage > totalPage) {
                            tip = getString(R.string.loadmore_last);
                        } else if (rets.size() > 0) {
                            tip = getString(R.string.loadmore, "" + rets.size());
                        }
                        // mRoomApplyKeys is non-null here, because mCurrentPage only rises above 1
                        // after a non-empty page-1 response has assigned it.
                        mRoomApplyKeys.addAll(rets);
                    }
                    if (!TextUtils.isEmpty(tip)) {
                        ToastUtils.showShortTost(context, tip);
                    }
                    // An empty page leaves the counter alone, so the next pull from the end asks
                    // for the same page again.
                    if (rets.size() > 0) {
                        mCurrentPage++;
                    }
                }else{
                    ToastUtils.showShortTost(context, getString(R.string.no_data));
                }
                // Runs for both null and non-null results, so the list redraws and the refresh
                // spinner always stops on success.
                mMyAdapter.notifyDataSetChanged();
                listview.onRefreshComplete();
            }

            @Override
            public void onError(String msg) {
                // API errors only stop the spinner, with no message; network errors below also
                // show their message.
                listview.onRefreshComplete();
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(context, msg);
                listview.onRefreshComplete();
            }
        }, params);
    }

    /**
     * Builds five sample records with ids "1" to "5" that share the same texts, and uses the
     * current time in milliseconds as createTime.
     */
    private List<GRoomApplyType> testData(){
        List<GRoomApplyType> list = new ArrayList<GRoomApplyType>();
        GRoomApplyType getKey = new GRoomApplyType();
        list.add(getKey);
        getKey.setId("1");
        getKey.setName("aa");
        getKey.setRoomName("bb");
        getKey.setNickname("张三");
        getKey.setCreateTime(""+System.currentTimeMillis());
        getKey.setMobile("134444444");

        GRoomApplyType getKey2 = new GRoomApplyType();
        list.add(getKey2);
        getKey2.setId("2");
        getKey2.setName("aa");
        getKey2.setRoomName("bb");
        getKey2.setNickname("张三");
        getKey2.setCreateTime(""+System.currentTimeMillis());
        getKey2.setMobile("134444444");

        GRoomApplyType getKey3 = new GRoomApplyType();
        list.add(getKey3);
        getKey3.setId("3");
        getKey3.setName("aa");
        getKey3.setRoomName("bb");
        getKey3.setNickname("张三");
        getKey3.setCreateTime(""+System.currentTimeMillis());
        getKey3.setMobile("134444444");

        GRoomApplyType getKey4 = new GRoomApplyType();
        list.add(getKey4);
        getKey4.setId("4");
        getKey4.setName("aa");
        getKey4.setRoomName("bb");
        getKey4.setNickname("张三");
        getKey4.setCreateTime(""+System.currentTimeMillis());
        getKey4.setMobile("134444444");

        GRoomApplyType getKey5 = new GRoomApplyType();
        list.add(getKey5);
        getKey5.setId("5");
        getKey5.setName("aa");
        getKey5.setRoomName("bb");
        getKey5.setNickname("张三");
        getKey5.setCreateTime(""+System.currentTimeMillis());
        getKey5.setMobile("134444444");

        return list;
    }

    /**
     * Reads mRoomApplyKeys live, so notifyDataSetChanged is enough after the list is replaced or
     * extended.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 both when the list is null and when it is empty.
            return mRoomApplyKeys == null ? 0 : mRoomApplyKeys.size() > 0 ? mRoomApplyKeys.size() : 0;
        }

        @Override
        public GRoomApplyType getItem(int position) {
            return mRoomApplyKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are identified by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GRoomApplyType RoomKey = mRoomApplyKeys.get(position);
            ViewHolder holder;
            // A row is inflated and its views looked up only when there is no recycled view;
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_carddbo_receivekey_list_item, null);
                holder = new ViewHolder();
                holder.tvAddress = (TextView)convertView.findViewById(R.id.tvAddress);
                holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
                holder.tvPhone = (TextView)convertView.findViewById(R.id.tvPhone);
                holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
                holder.tvSpec = (TextView)convertView.findViewById(R.id.tvSpec);
                // tvSpec is made visible once per inflated row, and every row shows the same
                // no_receive text and colour.
                holder.tvSpec.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Name and room name are concatenated with no separator.
            holder.tvAddress.setText(RoomKey.getName()+RoomKey.getRoomName());
            holder.tvName.setText(RoomKey.getNickname());
            holder.tvPhone.setText(RoomKey.getMobile());
            holder.tvSpec.setText(R.string.no_receive);
            holder.tvSpec.setTextColor(Color.parseColor("#60c3ac"));
            try{
                // createTime is treated as seconds and scaled to milliseconds, e.g. "120" becomes
                // 120000. A null or non-numeric value throws and is swallowed, so tvTime keeps any
                // text left from a recycled row.
                long timeStamp = Long.parseLong(RoomKey.getCreateTime())*1000;
                //时间格式化
                String time = com.seldator.station.util.DateUtils.converDataString(timeStamp);
                holder.tvTime.setText(time);
            }catch(Exception e){

            }
            return convertView;
        }
    }

    /**
     * Holds a row's views so getView looks them up only once per inflated row.
     */
    public class ViewHolder {
        TextView tvAddress;
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        TextView tvSpec;
        CheckBox checkbox;
    }


}
