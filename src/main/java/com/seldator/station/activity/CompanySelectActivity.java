/*
 * Shows a paged, searchable list of companies: pulling down reloads page one and pulling up loads
 * the next page. Every load goes through search(key, isFirst), which sends pageNum, a fixed page
 * size of 20 and an optional key to Biz.getNCompanyList; the callback then replaces or extends
 * mData and refreshes the adapter. The fields keyword and pageNum are shared between requests and
 * their callbacks, so a response is applied only if its page and key still match when it arrives.
 * Tapping a row opens the company detail screen, and the apply entry opens the company-creation
 * screen. A CompanyCreateEvent delivered on the main thread closes this screen.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.eventbus.CompanyCreateEvent;
import com.seldator.station.model.CompanyType;
import com.seldator.station.model.PageType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 选择 企业列表
 */
public class CompanySelectActivity extends GActivity {

    private TextView tvSearch; //搜索按钮
    private EditText etText; //搜索的关键字
    private TextView tvNoSearchTip; //搜索不到时，显示提示
    private PullToRefreshListView listview; //公司列表
    private LinearLayout llApplyCompany; //申请-入驻 企业入口

    /**
     * Key sent with the latest request; "" means no filter. search() resets paging when the key
     * changes, and the callback uses it to drop responses for an older key.
     */
    private String keyword = "";

    private LayoutInflater inflate;
    private ListView MyListview;
    /**
     * Rows shown by MyAdapter, which reads this field on every call. A first page replaces it and
     * later pages append to it; it stays null until the first non-empty response.
     */
    private List<CompanyType> mData;
    /**
     * Created on the first successful response and attached to the list only once; later loads
     * just notify it.
     */
    private MyAdapter adapter;

    /**
     * Next page to request. It advances only after a non-empty page is applied, so pageNum > 1
     * implies mData is non-null. After a failed or empty page, the next pull asks for the same
     * page again.
     */
    private int pageNum = 1; //默认开始加载第一页数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_slist);
        // Paired with the unregister in onDestroy so the bus drops its reference to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);

        initView();
        intEvent();
        // Initial load: first page with no key.
        search(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        inflate = LayoutInflater.from(mContext);

        tvSearch = (TextView) findViewById(R.id.tvSearch);
        etText = (EditText) findViewById(R.id.etText);
        tvNoSearchTip = (TextView) findViewById(R.id.tvNoSearchTip);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        llApplyCompany = (LinearLayout) findViewById(R.id.llApplyCompany);
    }

    private void intEvent() {

        setNavigationTitle(getString(R.string.join_company_tip2), "");

        /* 刷新监听 */
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time as its last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The pull direction picks the call: from the start reloads page one and from the
                // end asks for pageNum, both with the current keyword.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //下拉
                    search(keyword, true);
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //上拉
                    search(keyword, false);
                }
            }
        });
        /* 开启下拉刷新和上拉刷新功能 */
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        /* 不显示刷新标识图标 */
        listview.setShowIndicator(false);
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the row through the parent's adapter instead of indexing mData, so the
                // position matches any header views the ListView wraps around MyAdapter.
                CompanyType item = (CompanyType) parent.getAdapter().getItem(position);
                // 跳转到企业详情
                ActivityStartUtils.startCompanyInfoActivity(mContext, item);
            }
        });

        /* 搜索 onClick */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });

        /* 搜索框，键盘搜索键 */
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, but returning true consumes
                // every editor action from this field.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = etText.getText().toString().trim();
                    actionSearch();
                }
                return true;
            }
        });

        /* 搜索框addTextChangedListener */
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field reloads the unfiltered first page without waiting for a
                // search tap.
                if (TextUtils.isEmpty(s)) {
                    search(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /* 申请-入驻 企业入口 */
        llApplyCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startActivity(mContext, CompanyCreateActivity.class);
            }
        });
    }

    /* 模拟点击搜索按钮后的系列操作 */
    private void actionSearch() {
        String key = etText.getText().toString().trim();
        // An empty or whitespace-only key shows a toast and sends no request.
        if (!TextUtils.isEmpty(key)) {
            // 声明一个InputMethodManager对象用来提供对输入法的管理功能
            InputMethodManager imm = (InputMethodManager) etText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before the request so the results are not covered.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            search(key, true);
        } else {
            ToastUtils.showShortTost(mContext, R.string.hint_input_keyword);
        }
    }

    /**
     * 搜索准备
     * 赋值默认值，调用search方法
     *
     * @param isFirst 是下拉
     */
    protected void search(boolean isFirst) {
        search("", isFirst);
    }

    /**
     * 搜索
     *
     * @param key     关键字
     * @param isFirst 是下拉
     */
    protected void search(String key, boolean isFirst) {
        // Either a pull-down or a changed key restarts at page one. For example, if "abc" is at
        // pageNum 3 and the user searches "xyz", pageNum drops to 1 even though isFirst was false.
        if (isFirst) {
            pageNum = 1;
        }

        // The comparison ignores case, so changing only the case keeps the current page.
        if (!keyword.equalsIgnoreCase(key)) {
            pageNum = 1;
        }

        Hashtable<String, Object> params = new Hashtable<>();
        // Values are sent as strings; pageSize is fixed at 20.
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "20");
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }

        // keyword and sentPage record what this request asked for; the callback compares them with
        // the fields when it runs.
        keyword = key;
        final int sentPage = pageNum;
        Biz.getNCompanyList(this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // optString falls back to "" when "list" or "page" is absent, and that is what
                // gets passed to the parser.
                List<CompanyType> rets = JSON.parseArray(json.optString("list", ""), CompanyType.class);
                PageType pageObj = JSON.parseObject(json.optString("page", ""), PageType.class);

                // A response whose page or keyword no longer matches the current search was
                // overtaken by a newer request and is dropped.
                if (sentPage != pageNum || !key.equals(keyword)) {
                    return;
                }
                // A first page clears the old rows even when the new page is empty, so an empty
                // result leaves an empty list.
                if (pageNum == 1) {
                    if (mData != null) {
                        mData.clear();
                    }

                    if (rets != null && rets.size() > 0) {
                        // The parsed list becomes mData itself, and pageNum moves to 2.
                        mData = rets;
                        pageNum++;
                    } else {
                        // Empty first page: rows stay cleared, pageNum stays 1 and a no-data toast
                        // is shown.
                        ToastUtils.showShortTost(mContext, R.string.no_data);
                    }
                } else {
                    if (rets != null && rets.size() > 0) {
                        // mData is non-null here because pageNum only grows after a non-empty page
                        // has been assigned.
                        mData.addAll(rets);
                        pageNum++;
                    } else if (pageObj != null && pageObj.isHasMore() == false) {
                        ToastUtils.showShortTost(mContext, R.string.endofpage);
                    } else {
                        ToastUtils.showShortTost(mContext, R.string.no_data);
                    }
                }

                if (adapter == null) {
                    adapter = new MyAdapter();
                    listview.setAdapter(adapter);
                }
                // Runs for every applied page, including empty ones, so the list redraws after a
                // clear.
                adapter.notifyDataSetChanged();
                listview.onRefreshComplete();
            }

            @Override
            public void onError(String msg) {
                // A server error only stops the refresh animation, while a network error also
                // shows its message; neither changes mData or pageNum.
                listview.onRefreshComplete();
            }

            @Override
            public void onNetWorkError(String msg) {
                listview.onRefreshComplete();
                ToastUtils.showShortTost(mContext,msg);
            }

        }, params);
    }

    /**
     * 检查是否提示 无搜索的数据
     */
    private void checkNoDataUI() {
        // Shows the tip when mData is null or has no rows, and hides it otherwise.
        if (mData != null && mData.size() > 0) {
            tvNoSearchTip.setVisibility(View.GONE);
        } else {
            tvNoSearchTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // 返回结果给调用者
        Intent intent = new Intent();
        // -1 is the value of Activity.RESULT_OK; the result Intent carries no extras.
        setResult(-1, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class ViewHolder {
        ImageView ivIcon;
        TextView tvSName;
        TextView tvFName;
        TextView tvPNum;
    }

    /**
     * Binds mData to company_slist_item rows showing logo, short name, full name and head count.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 until the first list arrives, so the list may be attached before mData
            // exists.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CompanyType getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates without a parent; an existing convertView is reused as is.
                convertView = inflate.inflate(R.layout.company_slist_item, null);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvSName = (TextView) convertView.findViewById(R.id.tvSName);
                holder.tvFName = (TextView) convertView.findViewById(R.id.tvFName);
                holder.tvPNum = (TextView) convertView.findViewById(R.id.tvPNum);
            }

            CompanyType data = mData.get(position);
            holder.tvSName.setText(data.getShortName());
            holder.tvFName.setText(data.getFullName());
            // The head count string gets the "人" suffix attached directly.
            holder.tvPNum.setText(data.getPeopleNumber() + "人");
            // Loads the logo cropped to a circle, with user_avatar as the placeholder image.
            ImageLoad.loadImageCircle(mContext, holder.ivIcon, data.getLogo(), R.mipmap.user_avatar);

            return convertView;
        }
    }

    /**
     * Builds eleven CompanyType entries (indices 0 to 10) with fixed values. Every id is "1", so
     * entries cannot be told apart by id, and entry 3 never sets the admin flag.
     */
    private List<CompanyType> getTestData() {
        List<CompanyType> list = new ArrayList<>();
        CompanyType o;

        o = new CompanyType();
        list.add(o);//0
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业管理员");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("1");
        o.setIsAdmin(true);

        o = new CompanyType();
        list.add(o);//1
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("8");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("2");
        o.setIsAdmin(false);

        o = new CompanyType();
        list.add(o);//2
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("7");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("3");
        o.setIsAdmin(false);

        o = new CompanyType();
        list.add(o);//3
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("5");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("1");

        o = new CompanyType();
        list.add(o);//4
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("2");
        o.setIsAdmin(false);

        o = new CompanyType();
        list.add(o);//5
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("3");
        o.setIsAdmin(true);

        o = new CompanyType();
        list.add(o);//6
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("1");
        o.setIsAdmin(true);

        o = new CompanyType();
        list.add(o);//7
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示集团示例企业演示集团");
        o.setApplyStatus("2");
        o.setIsAdmin(true);

        o = new CompanyType();
        list.add(o);//8
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("3");
        o.setIsAdmin(true);

        o = new CompanyType();
        list.add(o);//9
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("4");
        o.setProfile("示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团示例企业演示集团");
        o.setApplyStatus("1");
        o.setIsAdmin(true);

        o = new CompanyType();
        list.add(o);//10
        o.setId("1");
        o.setLogo("http://cdn.example/static/img/icon.png");
        o.setShortName("示例企业");
        o.setFullName("示例企业演示集团");
        o.setPeopleNumber("50");
        o.setProfile("示例企业演示");
        o.setApplyStatus("8");
        o.setIsAdmin(true);

        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyCreateEvent(CompanyCreateEvent event) {
        // Runs on the main thread because of the subscription mode; only an event reporting a
        // creation closes the screen.
        if (event.isCreate()) finish();
    }

}
