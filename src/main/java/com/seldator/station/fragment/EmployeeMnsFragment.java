/*
 * Shows one enterprise's employees as a paged pull-to-refresh list loaded with
 * Biz.getEmployeeList, and lets the user remove a non-admin employee after a confirmation dialog.
 * enterpriseId comes from the host CompanyEmployeeMnsActivity in onAttach, or later from
 * reqListData or setEnterpriseId. pageNum holds the next page to fetch: pulling from the top,
 * becoming visible and reqListData reset it to 1, and each non-empty response moves it forward.
 * Page 1 replaces mEmployees and later pages append to it. A confirmed removal calls
 * Biz.getEmployeeCURD and then drops the matching rows from the local list rather than reloading.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.seldator.station.view.CommonDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EmployeeMnsFragment extends BaseFragment {
    /**
     * Pull-to-refresh wrapper; MyListview below is the ListView inside it.
     */
    PullToRefreshListView listview;
    ListView MyListview;
    MyAdapter mMyAdapter;
    /**
     * Null until the first non-empty page arrives; MyAdapter reads it directly.
     */
    List<EmployeeType> mEmployees;

    /**
     * 1-based number of the next page to request; pageSize rows are asked for each time.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private String enterpriseId;

    public EmployeeMnsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is CompanyEmployeeMnsActivity; any other host makes this cast throw
        // ClassCastException.
        enterpriseId = ((CompanyEmployeeMnsActivity) activity).getEnterpriseId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_employee_mns, container, false);
        listview = (PullToRefreshListView) root.findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pulling from the top restarts at page 1. Pulling from the bottom leaves pageNum
                // alone, because it already points past the last non-empty page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNum = 1;
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                }
                getDataList();
            }
        });
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setShowIndicator(false);
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);

        // Loads now only if the page is already visible. Otherwise setUserVisibleHint loads it
        // later; that path needs isVisible(), which is false until the view exists.
        if (this.getUserVisibleHint()) {
            getDataList();
        }
        return root;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Switches to another enterprise and reloads from the first page.
     */
    public void reqListData(String enterpriseId) {
        this.enterpriseId = enterpriseId;
        pageNum = 1;
        getDataList();
    }

    /**
     * Only stores the id; it takes effect on the next getDataList call.
     */
    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    private void getDataList() {
        Hashtable<String, Object> rummage = new Hashtable<String, Object>();
        rummage.put("pageNum", pageNum + "");
        rummage.put("pageSize", pageSize + "");
        rummage.put("enterpriseId", enterpriseId);
        rummage.put("applyStatus", "2");

        Biz.getEmployeeList(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {

                // A missing list or page comes back as "", so rets and pageType may be null, and
                // the checks below allow for that.
                String list = json.optString("list", "");
                List<EmployeeType> rets = JSON.parseArray(list,
                        EmployeeType.class);
                String p = json.optString("page", "");
                PageType pageType = JSON.parseObject(p, PageType.class);
                if (rets != null && rets.size() > 0) {
                    // Example: page 1 returns 20 rows, so mEmployees holds 20 and pageNum becomes
                    // 2; a pull from the bottom returning 20 more gives 40 and pageNum 3; an empty
                    // reply then leaves pageNum at 3.
                    if (pageNum == 1) {
                        mEmployees = rets;
                    } else {
                        mEmployees.addAll(rets);
                    }
                    pageNum++;
                } else {
                    // Reached only for an empty reply, so this is the empty-first-page case. The
                    // list is left as it was, and later pages show the end-of-page toast only when
                    // the server reports no more.
                    if (pageNum == 1 && (rets == null || rets.size() <= 0)) {
                        ToastUtils.showShortTost(
                                mContext,
                                R.string.no_data);
                    } else {
                        if (pageType != null) {
                            if (pageType.isHasMore() == false) {
                                ToastUtils.showShortTost(
                                        mContext,
                                        R.string.endofpage);
                            }
                        }
                    }
                }

                // The adapter is created on the first successful reply, even an empty one. Because
                // mEmployees is only assigned here, just before this, mEmployees is never non-null
                // while mMyAdapter is null.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }
                mMyAdapter.notifyDataSetChanged();
                // Every callback path ends the refresh, or the pull indicator would keep spinning.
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
        }, rummage);

    }

    /**
     * The removal request is sent only from the positive button; cancelling does nothing.
     */
    private void submitDelEmployee(final String uid) {
        new CommonDialog(mContext)
                .setMessage(getString(R.string.del_employ_tip))
                .setCancelButton(getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        delEmployeeUserIds(uid);
                    }
                }).show();

    }

    /**
     * Sends a single uid as "uids" for this enterprise.
     */
    private void delEmployeeUserIds(final String uid) {
        Hashtable<String, Object> rummage = new Hashtable<String, Object>();
        rummage.put("enterpriseId", enterpriseId);
        rummage.put("uids", uid);
        rummage.put("operation", "2");

        Biz.getEmployeeCURD(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {
                String msg = json.optString("msg");
                ToastUtils.showShortTost(mContext, msg);
                // Updates the local list instead of reloading, so pageNum and the rows already
                // loaded stay as they are.
                delCacheData(uid);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, rummage);
    }

    private void delCacheData(String uid) {
        if (mEmployees != null) {
            Iterator<EmployeeType> iterator = mEmployees.iterator();
            // Removes every entry whose uid matches, duplicates included; TextUtils.equals also
            // handles null uids.
            while (iterator.hasNext()) {
                EmployeeType job = iterator.next();
                if (TextUtils.equals(uid, job.getUid())) {
                    iterator.remove();
                }
            }
            // Safe to call here because mEmployees is non-null only after onSuccess has created
            // the adapter.
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads from page 1 each time the page becomes visible again, but only once its view is
        // shown. The first visibility before the view exists is handled in onCreateView.
        if (isVisibleToUser && isVisible()) {
            pageNum = 1;
            getDataList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private List<EmployeeType> testData() {
        List<EmployeeType> list = new ArrayList<EmployeeType>();

        EmployeeType item0 = new EmployeeType();
        list.add(item0);
        item0.setUid("1");
        item0.setMemberPhone("13800000000");
        item0.setIsAdmin(true);
        item0.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item1 = new EmployeeType();
        list.add(item1);
        item1.setUid("2");
        item1.setMemberPhone("13800000000");
        item1.setIsAdmin(false);
        item1.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item2 = new EmployeeType();
        list.add(item2);
        item2.setUid("3");
        item2.setMemberPhone("13800000000");
        item2.setIsAdmin(false);
        item2.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item3 = new EmployeeType();
        list.add(item3);
        item3.setUid("4");
        item3.setMemberPhone("13800000000");
        item3.setIsAdmin(false);
        item3.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item4 = new EmployeeType();
        list.add(item4);
        item4.setUid("5");
        item4.setMemberPhone("13800000000");
        item4.setIsAdmin(false);
        item4.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item5 = new EmployeeType();
        list.add(item5);
        item5.setUid("6");
        item5.setMemberPhone("13800000000");
        item5.setIsAdmin(false);
        item5.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item6 = new EmployeeType();
        list.add(item6);
        item6.setUid("7");
        item6.setMemberPhone("13800000000");
        item6.setIsAdmin(false);
        item6.setAvatar("http://img.example/static/img/nsicon.png");

        EmployeeType item7 = new EmployeeType();
        list.add(item7);
        item7.setUid("8");
        item7.setMemberPhone("13800000000");
        item7.setIsAdmin(false);
        item7.setAvatar("http://img.example/static/img/nsicon.png");

        return list;
    }

    /**
     * Binds rows straight from mEmployees, so a change to that list shows only after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports 0 while mEmployees is null, so the list can exist before the first page
            // arrives.
            return mEmployees != null && mEmployees.size() > 0 ? mEmployees.size() : 0;
        }

        @Override
        public EmployeeType getItem(int i) {
            return mEmployees.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; nothing here uses item ids.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            EmployeeType item = mEmployees.get(i);
            // The click listener is attached once per inflated row and reads the employee from the
            // button's tag. Resetting that tag on every bind further down keeps recycled rows
            // acting on the right employee.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.employee_mns_item, null);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvSName = (TextView) convertView.findViewById(R.id.tvSName);
                holder.tvActionBtn = (TextView) convertView.findViewById(R.id.tvActionBtn);
                holder.tvActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EmployeeType tag = (EmployeeType) view.getTag();
                        if (tag != null) {
                            // Admins cannot be removed; tapping one only shows a toast instead of
                            // the dialog.
                            if (tag.isAdmin()) {
                                ToastUtils.showShortTost(mContext, "管理员");
                            } else {
                                submitDelEmployee(tag.getUid());
                            }
                        }
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvActionBtn.setTag(item);
            // The button's look and label depend on the admin flag; both branches set all three
            // properties so a recycled row never keeps the old styling.
            if (item.isAdmin()) {
                holder.tvActionBtn.setBackgroundResource(R.drawable.bg_empls_mns_2);
                holder.tvActionBtn.setTextColor(Color.parseColor("#009a81"));
                holder.tvActionBtn.setText("管理员");
            } else {
                holder.tvActionBtn.setBackgroundResource(R.drawable.bg_empls_mns_3);
                holder.tvActionBtn.setTextColor(Color.parseColor("#7f8a9a"));
                holder.tvActionBtn.setText("删除");
            }

            holder.tvSName.setText(item.getMemberPhone());
            // Loads the avatar as a circle, with R.mipmap.user_avatar as the fallback image.
            ImageLoad.loadImageCircle(getActivity(), holder.ivIcon, item.getAvatar(), R.mipmap.user_avatar);

            return convertView;
        }
    }

    /**
     * Caches the row's views in the row tag so getView skips findViewById on recycled rows.
     */
    public class ViewHolder {
        ImageView ivIcon;
        TextView tvSName;
        TextView tvActionBtn;
    }
}
