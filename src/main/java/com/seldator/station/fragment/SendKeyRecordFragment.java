/*
 * Shows a paged, pull-to-refresh list of key grant records and lets the user select records whose
 * state value is "1" or "2" and cancel their grants in one request. Pages are fetched through
 * Biz.getCardAuthLogList into mRoomApplyKeys, which MyAdapter renders; a pull from the top reloads
 * page 1 and a pull from the bottom appends the next page. Edit mode is toggled by excuEdit and
 * shows the row checkboxes and the select-all bar, and each selection is kept in mRoomSelectIds as
 * an "id:mobile" string. The cancel button builds a confirmation text and a comma-separated id
 * list from that selection, and on success marks the cancelled rows with state value "4".
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.seldator.station.model.GRoomApplyType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.DialogUtils;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SendKeyRecordFragment extends BaseFragment {

    /**
     * Slide animations for a bar: show moves it from one own height above into place, hide moves
     * it back up, each over 500 ms.
     */
    private TranslateAnimation mShowAction, mHiddenAction;
    Context context;
    PullToRefreshListView listview;
    ListView MyListview;
    MyAdapter mMyAdapter;
    /**
     * Next page to request, starting at 1; a pull from the top resets it to 1, and it advances
     * only after a page returns at least one record.
     */
    private int mCurrentPage = 1;
    /**
     * Page total from the last successful response, used to tell when a pull from the bottom has
     * gone past the end.
     */
    private int totalPage = 0;
    /**
     * All loaded records in display order; page 1 replaces the list and later pages append to it,
     * and it is null until the first successful load.
     */
    List<GRoomApplyType> mRoomApplyKeys;
    RelativeLayout rlCheckBox;
    CheckBox checkbox;
    Button btnNo;
    // Entries are stored as "id:mobile"
    List<String> mRoomSelectIds = new ArrayList<String>();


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

        View view = inflater.inflate(
                R.layout.fragment_carddbo_send_key_record, container, false);

        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);

        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        rlCheckBox = (RelativeLayout) view.findViewById(R.id.rlCheckBox);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // A CheckBox flips its own state before onClick runs, so isChecked() already holds the new
        // value; when no row is selectable the tick is undone and a toast explains why.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyAdapter != null) {
                    if (!mMyAdapter.isCanSelect()) {
                        checkbox.setChecked(false);
                        ToastUtils.showShortTost(mContext, R.string.no_key_can);
                        return;
                    }
                    mMyAdapter.setSelectAll(checkbox.isChecked());
                    mMyAdapter.notifyDataSetChanged();
                }
            }
        });
        btnNo = (Button) view.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialg();
            }
        });
        // Starts each new view with no selection, since this list is a field and outlives a
        // recreated view.
        mRoomSelectIds.clear();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Labels the pull header with the current date and time before loading.
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A pull from the top restarts at page 1 so the response replaces the list; a pull
                // from the bottom keeps mCurrentPage, which already points at the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mCurrentPage = 1;
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                }
                getDataList();
            }
        });
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        getDataList();
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    private OnBarStatus onBarStatus;
    /**
     * Edit-mode flag read by getView to show the row checkboxes; starts false and is flipped by
     * each excuEdit call.
     */
    private boolean mStatus = false;

    public void excuEdit() {
        excuEdit(onBarStatus);
    }

    /**
     * Toggles edit mode, keeps the listener for later no-argument calls, reports the new state to
     * it, redraws rows so checkboxes appear or hide, and shows the select-all bar only in edit
     * mode. It needs onCreateView to have run first, because rlCheckBox is assigned there.
     */
    public void excuEdit(OnBarStatus onBarStatus) {
        mStatus = !mStatus;
        this.onBarStatus = onBarStatus;
        if (onBarStatus != null) {
            onBarStatus.onStatus(mStatus);
        }

        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
        rlCheckBox.setVisibility(mStatus ? View.VISIBLE : View.GONE);

    }

    /**
     * Forces edit mode off: setting the flag to true means the toggle in excuEdit lands on false
     * whatever the previous state was.
     */
    public void closeEdit() {
        mStatus = true;
        excuEdit();
    }

    /**
     * Requests page mCurrentPage with 20 records per page and every callback ends the refresh
     * animation. Example: pages 1 and 2 each return 20 records, so mCurrentPage goes from 1 to 2
     * to 3, and the next pull from the bottom asks for page 3.
     */
    private void getDataList() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("page", mCurrentPage + "");
        params.put("pageNum", "20");
        Biz.getCardAuthLogList(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                totalPage = json.optInt("totalPage");
                List<GRoomApplyType> rets = JSON.parseArray(json.optString("list", ""), GRoomApplyType.class);
                // The adapter is created once, on the first successful response, and reused for
                // all later pages.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }
                if (rets != null) {
                    String str = "";
                    if (mCurrentPage == 1) {
                        mRoomApplyKeys = rets;
                        if (rets.size() <= 0) {
                            str = getString(R.string.no_data);
                        }
                    } else {
                        // After page 1, a toast names the count of appended records, or reports
                        // the last page once mCurrentPage exceeds totalPage.
                        if (mCurrentPage > totalPage) {
                            str = getString(R.string.loadmore_last);
                        } else {
                            if (rets.size() > 0)
                                str = getString(R.string.loadmore, "" + rets.size());
                        }
                        // Relies on page 1 having set mRoomApplyKeys, which holds because
                        // mCurrentPage only moves past 1 after a successful page-1 load.
                        mRoomApplyKeys.addAll(rets);
                    }
                    if (!TextUtils.isEmpty(str))
                        ToastUtils.showShortTost(context, str);
                    // Empty pages don't advance the counter, so the next pull from the bottom asks
                    // for the same page again.
                    if (rets.size() > 0)
                        mCurrentPage++;
                } else {
                    ToastUtils.showShortTost(context, getString(R.string.no_data));
                }

                mMyAdapter.notifyDataSetChanged();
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


    /**
     * Renders mRoomApplyKeys and manages the shared selection list; only rows whose state value is
     * "1" or "2" can be checked.
     */
    class MyAdapter extends BaseAdapter {
        boolean isSelect = false;

        @Override
        public int getCount() {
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
         * Rebuilds the selection from scratch: false clears it, true adds every selectable row. It
         * calls notifyDataSetChanged itself, so the call in the select-all handler only redraws a
         * second time.
         */
        public void setSelectAll(boolean flag) {
            mRoomSelectIds.clear();
            if (flag)
                for (GRoomApplyType item : mRoomApplyKeys) {
                    if ("1".equalsIgnoreCase(item.getStateValue())
                            || "2".equalsIgnoreCase(item.getStateValue())) {
                        addSelected(item.getId() + ":"+item.getMobile());
                    }
                }
            notifyDataSetChanged();
        }

        /**
         * True when at least one loaded row has state value "1" or "2"; false for a null or empty
         * list.
         */
        public boolean isCanSelect() {
            boolean flag = false;
            if (mRoomApplyKeys != null) {
                for (GRoomApplyType item : mRoomApplyKeys) {
                    if ("1".equalsIgnoreCase(item.getStateValue())
                            || "2".equalsIgnoreCase(item.getStateValue())) {
                        flag = true;
                        break;
                    }
                }
            }
            return flag;
        }

        /**
         * Adds the key once and ignores duplicates, then ticks the select-all box when the
         * selection count equals getCount, which counts every row, disabled ones included.
         */
        public void addSelected(String id) {
            if (!mRoomSelectIds.contains(id))
                mRoomSelectIds.add(id);
            if (mRoomSelectIds.size() == getCount()) {
                checkbox.setChecked(true);
            }
        }

        /**
         * Removes the key if present and unticks select-all whenever the count no longer matches
         * the row total.
         */
        public void delSelected(String id) {
            if (mRoomSelectIds.contains(id))
                mRoomSelectIds.remove(id);
            if (mRoomSelectIds.size() != getCount()) {
                checkbox.setChecked(false);
            }
        }

        public boolean isRoomSelect(String id) {
            return mRoomSelectIds.contains(id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GRoomApplyType item = mRoomApplyKeys.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_carddbo_receivekey_list_item1, null);
                viewHolder = new ViewHolder();
                viewHolder.tvAddress = (TextView) convertView
                        .findViewById(R.id.tvAddress);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                viewHolder.tvPhone = (TextView) convertView
                        .findViewById(R.id.tvPhone);
                viewHolder.tvTime = (TextView) convertView
                        .findViewById(R.id.tvTime);
                viewHolder.checkbox = (CheckBox) convertView
                        .findViewById(R.id.checkbox);
                // The listener is attached once per inflated view and reads the record from the
                // checkbox tag, so it acts on whichever row the view shows now.
                viewHolder.checkbox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                GRoomApplyType pos = (GRoomApplyType) buttonView.getTag();
                                if (isChecked) {
                                    addSelected(pos.getId() + ":" + pos.getMobile());
                                } else {
                                    delSelected(pos.getId() + ":" + pos.getMobile());
                                }
                            }

                        });
                viewHolder.tvSpec = (TextView) convertView
                        .findViewById(R.id.tvSpec);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // In edit mode only the checkbox is made visible and tvSpec keeps its visibility;
            // outside edit mode the state label shows and the checkbox is hidden.
            if (mStatus) {
                viewHolder.checkbox.setVisibility(View.VISIBLE);

            } else {
                viewHolder.tvSpec.setVisibility(View.VISIBLE);
                viewHolder.checkbox.setVisibility(View.GONE);
            }

            // Rows outside state values "1" and "2" get a disabled checkbox, the same rule that
            // setSelectAll and isCanSelect use.
            if ("1".equalsIgnoreCase(item.getStateValue())
                    || "2".equalsIgnoreCase(item.getStateValue())) {
                viewHolder.checkbox.setEnabled(true);
            } else {
                viewHolder.checkbox.setEnabled(false);
            }

            viewHolder.tvAddress.setText(item.getName() + item.getRoomName());
            if (!TextUtils.isEmpty(item.getNickname())) {
                viewHolder.tvName.setText(item.getNickname() + "/"
                        + item.getMobile());
            } else {
                viewHolder.tvName.setText(item.getMobile());
            }
            viewHolder.tvPhone.setText(item.getMobile());
            viewHolder.tvSpec.setText(item.getState());
            viewHolder.tvSpec
                    .setTextColor(Color.parseColor("#f9a018"));
            // The tag must be set before setChecked. On a recycled view, setChecked fires the
            // listener when the state changes, and the listener reads this tag; an old tag would
            // add or remove the previous row's key.
            viewHolder.checkbox.setTag(item);
            viewHolder.checkbox.setChecked(isRoomSelect(item.getId() + ":" + item.getMobile()));
            // createTime is read as seconds and scaled to milliseconds; a value that fails to
            // parse is ignored and leaves the time text as it was.
            try {
                String time = com.seldator.station.util.DateUtils.converDataString(Long.parseLong(item.getCreateTime()) * 1000);
                viewHolder.tvTime.setText(time);
            } catch (Exception e) {

            }

            return convertView;
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        CheckBox checkbox;
        TextView tvAddress;
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        TextView tvSpec;
    }


    /**
     * Told the new edit-mode state each time excuEdit toggles it.
     */
    public interface OnBarStatus {
        void onStatus(boolean status);
    }

    /**
     * Stops with a prompt when nothing is selected. Otherwise it shows the confirmation and sends
     * the cancel request only on confirm, using the id list captured before the dialog opened.
     */
    private void showDialg() {
        final String arg = getOptionData();
        final String msg = getDlgMsg();
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(arg)) {
            Toast.makeText(context, "请先勾选", Toast.LENGTH_SHORT).show();
            return;
        }
        new DialogUtils(context).setTxt(msg).setClickListener(new DialogUtils.onDialogClick() {
            @Override
            public void onActionClick() {
                approvalDataList(arg);
            }

            @Override
            public void onCancelClick() {

            }
        }).showDialg();
    }

    /**
     * Builds the confirmation text from the mobiles in the selection, at most six, joined in
     * pairs: a comma after even indexes, a line break after odd ones, nothing after the last.
     * Example: three keys with mobiles a, b and c give "a,b", a line break, then "c". A single
     * selection becomes one question sentence; more than six add a closing ellipsis line with a
     * count. A key with no colon is shown whole.
     */
    private String getDlgMsg() {
        StringBuilder sb = new StringBuilder();
        if (mRoomSelectIds.size() == 0)
            return "";
        int clen = mRoomSelectIds.size();
        int len = mRoomSelectIds.size() > 6 ? 6 : mRoomSelectIds.size();
        if (clen == 1) {
            sb.append("确认取消");
        } else {
            sb.append("确认取消以下授权\n");
        }
        for (int i = 0; i < len; i++) {
            String item = mRoomSelectIds.get(i);
            String[] arrs = item.split(":");
            if (arrs.length > 1) {
                sb.append(arrs[1]);
            } else {
                sb.append(item);
            }
            if (i != len - 1)
                if (i % 2 != 0)
                    sb.append("\n");
                else
                    sb.append(",");
        }
        if (clen == 1) {
            sb.append("的授权吗？");
        } else {
            if (clen > 6) {
                sb.append("\n...等");
                sb.append(len);
                sb.append("位手机");
            }
        }
        return sb.toString();
    }

    /**
     * Sends the comma-separated ids to cancel. On success the rows are updated in place without a
     * reload and edit mode stays on; on failure only the refresh animation is ended.
     */
    private void approvalDataList(String idString) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("ids", idString);
        Biz.getCardCancelGrant(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                excuRefreshSucceesData(false);
                ToastUtils.showShortTost(context, getString(R.string.cancel_grant_scuees));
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


    private void clearmRoomSelectIds() {
        mRoomSelectIds.clear();
        closeEdit();
    }

    /**
     * Takes the id part of each selection key, so "7:a" and "9:b" give ids 7 and 9. Each loaded
     * record with one of those ids gets state value "4" and a matching label, which disables its
     * checkbox on the next draw. The selection is then cleared; true also closes edit mode, while
     * false only redraws the list.
     */
    private void excuRefreshSucceesData(boolean isCloseEdit) {
        List<String> ids = new ArrayList<String>();
        if (mRoomSelectIds != null && mRoomSelectIds.size() > 0) {
            int len = mRoomSelectIds.size();
            String[] arrs;
            for (int i = 0; i < len; i++) {
                arrs = mRoomSelectIds.get(i).split(":");
                if (arrs.length > 0) {
                    ids.add(arrs[0]);
                }
            }
        }
        if (ids.size() > 0) {
            if (mRoomApplyKeys != null && mRoomApplyKeys.size() > 0) {
                for (GRoomApplyType item : mRoomApplyKeys) {
                    if( ids.contains(item.getId())){
                        item.setStateValue("4");
                        item.setState(getTipforStatus4());
                    }
                }
            }
        }
        if (isCloseEdit) {
            clearmRoomSelectIds();
        } else {
            mRoomSelectIds.clear();
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses the state label of the first loaded record whose id equals "4" and falls back to a
     * fixed label when none matches.
     */
    private String getTipforStatus4() {
        if (mRoomApplyKeys != null && mRoomApplyKeys.size() > 0) {
            for (GRoomApplyType item : mRoomApplyKeys) {
                if ("4".equalsIgnoreCase(item.getId())) {
                    return item.getState();
                }
            }
        }
        return "取消授权";
    }

    /**
     * Joins the id part of each selection key with commas in selection order; for example "3:a"
     * and "8:b" give "3,8". An empty selection yields an empty string, which showDialg treats as
     * nothing selected.
     */
    private String getOptionData() {
        StringBuilder sb = new StringBuilder();
        int len = mRoomSelectIds.size();
        String[] arrs;
        for (int i = 0; i < len; i++) {
            arrs = mRoomSelectIds.get(i).split(":");
            if (arrs.length > 0) {
                sb.append(arrs[0]);
                if (i != len - 1)
                    sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Builds five records with ids "1" to "5" that share the same name, room, nickname and mobile
     * and set no state value, so none of them would be selectable.
     */
    private List<GRoomApplyType> testData() {
        List<GRoomApplyType> list = new ArrayList<GRoomApplyType>();
        GRoomApplyType item = new GRoomApplyType();
        list.add(item);
        item.setId("1");
        item.setName("aa");
        item.setRoomName("bb");
        item.setNickname("张三");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setMobile("134444444");

        item = new GRoomApplyType();
        list.add(item);
        item.setId("2");
        item.setName("aa");
        item.setRoomName("bb");
        item.setNickname("张三");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setMobile("134444444");

        item = new GRoomApplyType();
        list.add(item);
        item.setId("3");
        item.setName("aa");
        item.setRoomName("bb");
        item.setNickname("张三");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setMobile("134444444");

        item = new GRoomApplyType();
        list.add(item);
        item.setId("4");
        item.setName("aa");
        item.setRoomName("bb");
        item.setNickname("张三");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setMobile("134444444");

        item = new GRoomApplyType();
        list.add(item);
        item.setId("5");
        item.setName("aa");
        item.setRoomName("bb");
        item.setNickname("张三");
        item.setCreateTime(System.currentTimeMillis() + "");
        item.setMobile("134444444");
        return list;
    }
}
