/*
 * Shows a paged, pull-to-refresh list of key-receive applications loaded from the server and lets
 * the user approve or refuse the ticked ones in a single request. getDataList fetches a page and
 * either replaces or extends mRoomApplyKeys, which the inner adapter renders, and it pushes the
 * unread count to the hosting SendKeyActivity. The adapter, the select-all checkbox and the
 * confirmation dialog share the selection in mRoomSelectIds, stored as "id:mobile" strings.
 * showDialg builds its prompt from the mobiles and, on OK, sends the comma-joined ids. The
 * selection is then cleared and page 1 is reloaded.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.activity.SendKeyActivity;
import com.seldator.station.model.GRoomApplyType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 收钥匙
 */

public class ReceiveKeyFragment extends BaseFragment {
    /**
     * Set in onAttach. The network calls, toasts and row inflation all use it, so it must be set
     * before onCreateView calls loadData.
     */
    Context context;
    PullToRefreshListView listview;
    ListView MyListview;
    RelativeLayout rlCheckBox;
    TextView btnOk;
    TextView btnNo;
    CheckBox checkbox;
    /**
     * 1-based number of the next page to request. It advances only after a non-empty page arrives
     * and is reset to 1 by a pull from the start or after an approve or refuse.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from the last response; it only decides whether a later-page load shows the "last
     * page" toast.
     */
    private int totalPage = 0;
    private int unReadNum = 0;
    MyAdapter mMyAdapter;
    /**
     * Stays null until the first successful load. Page 1 replaces it and later pages append to it;
     * the adapter reads it directly.
     */
    List<GRoomApplyType> mRoomApplyKeys;
    /**
     * Each entry is "id:mobile". getOptionData uses the part before the colon, and getDlgMsg shows
     * the part after it.
     */
    List<String> mRoomSelectIds = new ArrayList<String>();
    SendKeyActivity.OnChanageListener onChanageListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carddbo_receive_key, container, false);
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        rlCheckBox = (RelativeLayout) view.findViewById(R.id.rlCheckBox);
        btnOk = (TextView) view.findViewById(R.id.btnOk);
        btnNo = (TextView) view.findViewById(R.id.btnNo);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // The field outlives the view, so any selection left from an earlier view is dropped when
        // the view is rebuilt.
        mRoomSelectIds.clear();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialg(true);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialg(false);
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMyAdapter != null) {
                    // In onClick the checkbox already holds its new state, so isChecked() tells
                    // whether to select or clear every row.
                    mMyAdapter.setSelectAll(checkbox.isChecked());
                    mMyAdapter.notifyDataSetChanged();
                }
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A pull from the start reloads page 1. A pull from the end keeps mCurrentPage,
                // which already points past the last non-empty page loaded.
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
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        mCurrentPage = 1;
        // When the view is rebuilt, the existing adapter is attached again so the old rows show
        // until the reload returns.
        if (mMyAdapter != null) {
            listview.setAdapter(mMyAdapter);
        }
        loadData();
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
        getDataList();
    }

    private void refresh() {
        mCurrentPage = 1;
        getDataList();
    }

    /**
     * 获取收钥匙申请
     */
    private void getDataList() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The page index goes as a string; the page size is fixed at 20 and type at "1".
        params.put("page", mCurrentPage + "");
        params.put("pageNum", "20");
        params.put("type", "1");
        Biz.getCardReciveRequestList(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // optInt yields 0 when a key is missing, so an absent totalPage makes any later
                // page count as past the end.
                totalPage = json.optInt("totalPage");
                unReadNum = json.optInt("unReadNum");
                setParentCount(unReadNum + "");
                List<GRoomApplyType> rets = JSON.parseArray(json.optString("list", ""), GRoomApplyType.class);
                // The adapter is created on the first successful response, which is why the
                // select-all click handler checks it for null.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }
                if (rets != null) {
                    String str = "";
                    // Page 1 replaces the whole list. An empty first page hides the select-all bar
                    // and toasts "no data".
                    if (mCurrentPage == 1) {
                        mRoomApplyKeys = rets;
                        if (rets.size() <= 0) {
                            str = getString(R.string.no_data);
                            controlViewINVisible();
                        } else {
                            controlViewVisible();
                        }

                    } else {
                        // Example: pages 1 to 3 loaded, so mCurrentPage is 4 and totalPage is 3. A
                        // pull from the end requests page 4; 4 > 3 gives the "last page" toast,
                        // otherwise a non-empty page toasts its row count.
                        if (mCurrentPage > totalPage) {
                            str = getString(R.string.loadmore_last);
                        } else if (rets.size() > 0) {
                            str = getString(R.string.loadmore, rets.size() + "");
                        }
                        // mCurrentPage only exceeds 1 after a non-empty page 1 has set
                        // mRoomApplyKeys, so the list exists here.
                        mRoomApplyKeys.addAll(rets);
                    }
                    if (!TextUtils.isEmpty(str)) {
                        ToastUtils.showShortTost(context, str);
                    }
                    // Only a non-empty page advances the counter, so a pull from the end after an
                    // empty page asks for the same page number again.
                    if (rets.size() > 0) {
                        mCurrentPage++;
                    }
                } else {
                    ToastUtils.showShortTost(context, getString(R.string.no_data));
                }
                mMyAdapter.notifyDataSetChanged();
                // The refresh spinner is stopped on every outcome, including both error callbacks.
                listview.onRefreshComplete();

            }

            @Override
            public void onError(String msg) {
                listview.onRefreshComplete();
            }


            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(context, msg);
                listview.onRefreshComplete();
            }
        }, params);
    }

    private void controlViewINVisible() {
        rlCheckBox.setVisibility(View.GONE);
    }

    private void controlViewVisible() {
        rlCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * 同意申请
     */
    private void approvalDataList(String idString) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // idString is the comma-joined id list built by getOptionData, for example "12,15".
        params.put("idString", idString);// 同意，拒绝
        Biz.getCardAcceptRequest(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // On success the selection is emptied before refresh reloads page 1, so no tick
                // points at a row that was just handled.
                clearmRoomSelectIds();
                ToastUtils.showShortTost(context, getString(R.string.card_receive_scuees));
                refresh();
            }

            @Override
            public void onError(String msg) {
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
     * 拒绝申请
     */
    private void refuseDataList(String idString) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Uses the same parameter and success handling as approvalDataList; only the Biz call
        // differs.
        params.put("idString", idString);// 同意，拒绝
        Biz.getCardRefundRequest(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                clearmRoomSelectIds();
                ToastUtils.showShortTost(context, getString(R.string.card_receive_scuees));
                refresh();
            }

            @Override
            public void onError(String msg) {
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
     * Joins the id part of each selected entry with commas. Example: ["12:138", "15:139"] gives
     * "12,15". An empty selection gives "", which showDialg treats as nothing ticked.
     */
    private String getOptionData() {
        StringBuilder sb = new StringBuilder();
        int len = mRoomSelectIds.size();
        for (int i = 0; i < len; i++) {
            String[] arrs = mRoomSelectIds.get(i).split(":");
            if (arrs.length > 0) {
                sb.append(arrs[0]);
                if (i != len - 1)
                    sb.append(",");
            }
        }
        return sb.toString();
    }

    private void clearmRoomSelectIds() {
        mRoomSelectIds.clear();
    }


    /**
     * Renders mRoomApplyKeys and keeps mRoomSelectIds and the header checkbox in step with the row
     * checkboxes.
     */
    class MyAdapter extends BaseAdapter {
        boolean isSelect = false;

        @Override
        public int getCount() {
            // Returns 0 when no list has loaded yet, so the ListView shows nothing before the
            // first response.
            return mRoomApplyKeys != null && mRoomApplyKeys.size() > 0 ? mRoomApplyKeys.size() : 0;
        }


        @Override
        public GRoomApplyType getItem(int position) {
            return mRoomApplyKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * 选中与取消选中全部
         */
        public void setSelectAll(boolean flag) {
            // Clears first, then, when flag is true, adds the key of every loaded row. adding the
            // last key ticks the header through addSelected. notifyDataSetChanged then rebinds the
            // visible rows so their checkboxes read the new state.
            mRoomSelectIds.clear();
            if (flag) {
                for (GRoomApplyType item : mRoomApplyKeys) {
                    addSelected(item.getId() + ":" + item.getMobile());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 添加选中
         */
        public void addSelected(String id) {
            // The contains check keeps keys unique, so rebinding an already ticked row adds
            // nothing.
            if (!mRoomSelectIds.contains(id)) {
                mRoomSelectIds.add(id);
            }
            // Ticks the header once every loaded row is selected. Example: 3 rows, and the third
            // tick makes the size 3. setChecked does not fire the header's click listener, so this
            // cannot loop back into setSelectAll.
            if (mRoomSelectIds.size() == getCount()) checkbox.setChecked(true);
        }

        /**
         * 删除选中
         */
        public void delSelected(String id) {
            if (mRoomSelectIds.contains(id)) {
                mRoomSelectIds.remove(id);
            }
            // Any selection short of all rows unticks the header, again without firing its click
            // handler.
            if (mRoomSelectIds.size() != getCount()) checkbox.setChecked(false);
        }


        public boolean isRoomSelect(String id) {
            return mRoomSelectIds.contains(id);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            GRoomApplyType item = mRoomApplyKeys.get(position);
            ViewHolder holder;
            // A row view is inflated only when none is recycled. Its checkbox listener is
            // installed once and reads the item from the checkbox tag, so it follows whatever item
            // the row currently shows.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_carddbo_receivekey_list_item, null);
                holder = new ViewHolder();
                holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The tag holds the item bound in the last getView, so the key matches the
                        // row as it is shown now.
                        GRoomApplyType pos = (GRoomApplyType) compoundButton.getTag();
                        if (b) {
                            addSelected(pos.getId() + ":" + pos.getMobile());
                        } else {
                            delSelected(pos.getId() + ":" + pos.getMobile());
                        }
                    }
                });

                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            holder.tvAddress.setText(item.getName() + item.getRoomName());
            holder.tvName.setText(item.getMobile());
            holder.tvPhone.setText(item.getMobile());
            // The tag must be set before setChecked, because setChecked fires the listener. The
            // listener then adds or removes the current item's key, which matches its saved state.
            holder.checkbox.setTag(item);
            holder.checkbox.setChecked(isRoomSelect(item.getId() + ":" + item.getMobile()));
            try {
                // createTime is read as seconds and multiplied by 1000 to get milliseconds. A
                // failed parse is swallowed and tvTime keeps its current text.
                String time = com.seldator.station.util.DateUtils.converDataString(Long.parseLong(item.getCreateTime()) * 1000);
                holder.tvTime.setText(time);
            } catch (Exception e) {
            }
            return view;
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tvAddress;
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        CheckBox checkbox;
    }

    public void setOnChanageListener(SendKeyActivity.OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    /**
     * 显示对话框
     *
     * @param flag 同意与否
     */
    private void showDialg(final boolean flag) {
        // The ids are read when the dialog opens and captured by the OK handler. The dialog cannot
        // be cancelled, so the selection cannot change while it is showing.
        final String arg = getOptionData();//取出选中的房间号的id
        String msg = getDlgMsg(flag);//组装提示消息
        // With nothing selected, both values are empty and the user gets a toast asking them to
        // tick rows first.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(arg)) {//如果提示消息或ID为空
            Toast.makeText(context, "请先勾选", Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            // AlertDialog sets up its own content when shown, so the custom layout is applied
            // after show() to replace it.
            alertDialog.show();
            android.view.Window window = alertDialog.getWindow();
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
            // OK sends the captured ids to approve or refuse according to flag, then closes the
            // dialog.
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flag) {
                        approvalDataList(arg);
                    } else {
                        refuseDataList(arg);
                    }
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * 获得对话框的的提示信息
     *
     * @param flag 同意或拒绝
     * @return 提示消息
     */
    private String getDlgMsg(boolean flag) {
        // Returns "" when nothing is selected. Otherwise it returns a confirm or refuse header
        // followed by the selected mobiles.
        String str = "";
        if (mRoomSelectIds.size() != 0) {
            StringBuilder sb = new StringBuilder();
            if (flag) {
                sb.append("确认发钥匙给\n");
            } else {
                sb.append("拒绝以下手机\n");
            }
            int len = 0;
            // At most six mobiles are listed. Separators alternate: a comma after an even index
            // and a line break after an odd one. Example with three selected: "a,b\nc".
            if (mRoomSelectIds.size() > 6) {
                len = 6;
            } else {
                len = mRoomSelectIds.size();
            }
            for (int i = 0; i < len; i++) {
                String item = mRoomSelectIds.get(i);
                String[] arrs = item.split(":");
                // An entry without a colon is shown whole.
                if (arrs.length > 1) {
                    sb.append(arrs[1]);
                } else
                    sb.append(item);
                if (i != len - 1) {
                    if (i % 2 != 0)
                        sb.append("\n");
                    else
                        sb.append(",");
                }

            }
            // Past six, the message adds an ellipsis with the total count and a suffix that
            // differs for approve and refuse.
            if (mRoomSelectIds.size() > 6) {
                sb.append("\n...等");
                sb.append(mRoomSelectIds.size() + "");
                if (flag) {
                    sb.append("位员工");
                } else {
                    sb.append("个账号的申请");
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * 生成MOCK数据
     */
    private List<GRoomApplyType> testData() {
        // Builds five sample entries with ids 1 to 5 and otherwise identical fields. Each is added
        // to the list before its setters run, which works because the list holds the same object.
        List<GRoomApplyType> list = new ArrayList<GRoomApplyType>();
        GRoomApplyType item = new GRoomApplyType();
        list.add(item);
        item.setId("1");
        item.setName("aa");
        item.setRoomName("bb");
        item.setNickname("李四");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setMobile("134444444");
        GRoomApplyType item1 = new GRoomApplyType();
        list.add(item1);
        item1.setId("2");
        item1.setName("aa");
        item1.setRoomName("bb");
        item1.setNickname("李四");
        item1.setCreateTime(System.currentTimeMillis() + "");
        item1.setMobile("134444444");
        GRoomApplyType item2 = new GRoomApplyType();
        list.add(item2);
        item2.setId("3");
        item2.setName("aa");
        item2.setRoomName("bb");
        item2.setNickname("李四");
        item2.setCreateTime(System.currentTimeMillis() + "");
        item2.setMobile("134444444");
        GRoomApplyType item3 = new GRoomApplyType();
        list.add(item3);
        item3.setId("4");
        item3.setName("aa");
        item3.setRoomName("bb");
        item3.setNickname("李四");
        item3.setCreateTime(System.currentTimeMillis() + "");
        item3.setMobile("134444444");
        GRoomApplyType item4 = new GRoomApplyType();
        list.add(item4);
        item4.setId("5");
        item4.setName("aa");
        item4.setRoomName("bb");
        item4.setNickname("李四");
        item4.setCreateTime(System.currentTimeMillis() + "");
        item4.setMobile("134444444");
        return list;
    }

    /**
     * 设置父元素的未读数
     */
    public void setParentCount(String count) {
        // Assumes the host is SendKeyActivity; the count is passed on as a string.
        SendKeyActivity mc = (SendKeyActivity) getActivity();
        mc.setCount(count);
    }
}
