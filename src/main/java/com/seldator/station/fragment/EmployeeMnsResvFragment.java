/*
 * Shows a paged, pull-to-refresh list of an enterprise's employee records and lets the user act on
 * rows that are not admins. The records are fetched with a fixed applyStatus of 1. getDataList
 * sends pageNum, pageSize and enterpriseId, then either replaces or extends mEmployees and
 * advances pageNum. reqListData, a pull from the top and setUserVisibleHint reset to page 1 before
 * fetching, while loadData and a pull from the bottom keep the current page. Tapping the button on
 * a non-admin row posts an operation for that uid and, on success, drops the row from mEmployees.
 * The adapter reads mEmployees directly, so each change to it is followed by notifyDataSetChanged.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.activity.CompanyEmployeeMnsActivity;
import com.seldator.station.model.EmployeeType;
import com.seldator.station.model.PageType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EmployeeMnsResvFragment extends BaseFragment{

    /**
     * Inner list of the pull-to-refresh widget; onCreateView registers it for context menus.
     */
    ListView MyListview;
    PullToRefreshListView listview;
    /**
     * Rows shown by the adapter. It stays null until the first non-empty page arrives and is set
     * back to null when page 1 comes back empty. Page 1 replaces it with the parsed list and later
     * pages append to it.
     */
    List<EmployeeType> mEmployees;
    MyAdapter mMyAdapter;
    private String enterpriseId;
    /**
     * pageNum is the next page to request, not the last one loaded. It starts at 1 and only
     * advances after a non-empty page, so an empty reply leaves it unchanged and the same page is
     * requested again on the next pull.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CompanyEmployeeMnsActivity, or this cast throws ClassCastException.
        // reqListData or setEnterpriseId can replace the id later.
        enterpriseId = ((CompanyEmployeeMnsActivity)activity).getEnterpriseId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_employee_resv, container,
                false);
        listview = (PullToRefreshListView) v.findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull from the top restarts at page 1 so the reply replaces the list. A pull
                // from the bottom keeps pageNum, which already points at the page after the last
                // loaded one, so the reply is appended.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNum = 1;
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                }
                getDataList();
            }
        });
        // BOTH allows pulls from either end, and a pull from the bottom is how further pages are
        // loaded.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        return v;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Uses the current pageNum rather than resetting it.
        getDataList();
    }

    public void reqListData(String enterpriseId){
        this.enterpriseId =  enterpriseId;
        // Resetting to 1 makes the reply replace the rows of the previous enterprise instead of
        // being appended to them.
        pageNum = 1;
        getDataList();
    }

    public void setEnterpriseId(String enterpriseId){
        // Only stores the id; nothing is fetched until the next request.
        this.enterpriseId = enterpriseId;
    }

    /**
     * Requests page pageNum of size pageSize and merges the result in the listener. Example: a
     * first reply with 20 rows sets mEmployees to them and pageNum to 2; a pull from the bottom
     * then asks for page 2, appends its rows and leaves pageNum at 3.
     */
    private void getDataList() {
        Hashtable<String, Object> ht = new Hashtable<>();
        ht.put("pageNum", pageNum + "");
        ht.put("pageSize", pageSize + "");
        ht.put("enterpriseId", enterpriseId);
        ht.put("applyStatus", "1");
        Biz.getEmployeeList(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject response) {
                // optString returns an empty string when a key is absent, and with no rows the
                // list is null or empty, so the else branch runs.
                List<EmployeeType> list = JSON.parseArray(response.optString("list", ""), EmployeeType.class);
                final PageType page = JSON.parseObject(response.optString("page", ""), PageType.class);
                if (list != null && list.size() > 0) {
                    if (pageNum == 1) {
                        mEmployees = list;
                    } else {
                        mEmployees.addAll(list);
                    }
                    pageNum++;
                } else {
                    // An empty first page clears the list and reports no data. An empty later page
                    // keeps the loaded rows and reports the end only when the page object says
                    // hasMore is false; otherwise nothing is shown.
                    if (pageNum == 1 && (list == null || list.size() <= 0)) {
                        mEmployees = null;
                        ToastUtils.showShortTost(mContext, R.string.no_data);
                    } else if (page != null && !page.isHasMore()) {
                        ToastUtils.showShortTost(mContext, R.string.endofpage);
                    }
                }
                // The adapter is created and attached on the first successful reply, so it exists
                // whenever mEmployees has been set.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }
                mMyAdapter.notifyDataSetChanged();
                // Every listener path ends the refresh animation, including onError, which shows
                // no message.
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

        }, ht);
    }

    /**
     * Sends operation 1 for a single uid in the current enterprise. On success it shows a tip
     * built from the phone number and removes that uid from the cached rows, so the list updates
     * without refetching. On error nothing changes.
     */
    private void addEmployeeUserIds(String id, final String phone){
        Hashtable<String, Object> ht = new Hashtable<>();
        ht.put("enterpriseId", enterpriseId);
        ht.put("uids",  id);
        ht.put("operation", "1");
        // Copied into a final local so the anonymous listener can use it.
        final String uid = id;
        Biz.getEmployeeCURD(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                ToastUtils.showShortTost(mContext, getString(R.string.del_employ_a_tip, phone));
                delCacheData(uid);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, ht);
    }

    /**
     * Removes every row whose uid equals the given one, using the iterator so the list can be
     * changed while it is walked. The adapter is not null here because mEmployees is only ever set
     * where the adapter is also created.
     */
    private void delCacheData(String uid){
        if (mEmployees != null){
            Iterator<EmployeeType> iterator = mEmployees.iterator();
            while (iterator.hasNext()){
                EmployeeType item = iterator.next();
                if (TextUtils.equals(uid,item.getUid())){
                    iterator.remove();
                }
            }
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//对应ViewPager
        // Reloads page 1 each time the fragment becomes the visible page while already shown. The
        // isVisible check keeps this from firing before the view exists.
        if (isVisibleToUser && isVisible()) {
            pageNum = 1;
            getDataList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private List<EmployeeType> testData(){
        List<EmployeeType> rets = new ArrayList<>();
        EmployeeType item = new EmployeeType();
        rets.add(item);
        item.setUid("1");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(true);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("2");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("3");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("4");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("5");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("6");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("7");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        item = new EmployeeType();
        rets.add(item);
        item.setUid("8");
        item.setMemberPhone("13000000000");
        item.setIsAdmin(false);
        item.setAvatar("http://img.example/static/img/avatar.png");
        return rets;
    }

    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Returns zero for both a null and an empty list, so the list view never reads a
            // missing mEmployees.
            return  mEmployees != null && mEmployees.size() > 0 ? mEmployees.size() : 0;
        }

        @Override
        public EmployeeType getItem(int position) {
            return mEmployees.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmployeeType item =  mEmployees.get(position);
            ViewHolder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.employee_mns_item,null);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvSName = (TextView) convertView.findViewById(R.id.tvSName);
                holder.tvActionBtn = (TextView) convertView.findViewById(R.id.tvActionBtn);
                // The listener is attached once per inflated row and reads the item from the
                // button's tag. The tag is reset on every bind, so a recycled row acts on the
                // employee it currently shows.
                holder.tvActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmployeeType item = (EmployeeType) v.getTag();
                        if (item != null){
                            // Admin rows only show a toast with the same text as their button;
                            // other rows send the request.
                            if (item.isAdmin()){
                                ToastUtils.showShortTost(mContext,"管理员");
                            }else {
                                addEmployeeUserIds(item.getUid(),item.getMemberPhone());
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvActionBtn.setTag(item);
            // Both branches set background, color and text, so a recycled row never keeps the look
            // of its previous employee.
            if (item.isAdmin()){
                holder.tvActionBtn.setBackgroundResource(R.drawable.bg_empls_mns_2);
                holder.tvActionBtn.setTextColor(Color.parseColor("#009a81"));
                holder.tvActionBtn.setText("管理员");
            }else {
                holder.tvActionBtn.setBackgroundResource(R.drawable.bg_empls_mns_1);
                holder.tvActionBtn.setTextColor(Color.parseColor("#383b43"));
                holder.tvActionBtn.setText("允许加入");
            }
            holder.tvSName.setText(item.getMemberPhone());
            // Loads the avatar as a circle, with the default user image as placeholder.
            ImageLoad.loadImageCircle(getActivity(), holder.ivIcon, item.getAvatar(), R.mipmap.user_avatar);
            return convertView;
        }
    }

    /**
     * Caches the three child views of a row so findViewById runs once per inflated row.
     */
    public class ViewHolder{
        ImageView ivIcon;
        TextView tvSName;
        TextView tvActionBtn;
    }
}
