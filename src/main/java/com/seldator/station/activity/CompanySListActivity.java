/*
 * Shows a pull-to-refresh list of company entries, each row with a logo, short name, full name and
 * member count, plus a search box and search button. onCreate calls initView, then intEvent, then
 * search. That order matters because intEvent attaches listeners to views that initView looks up,
 * and search needs the list view. Every search, refresh or clearing of the box goes through
 * search(String), which replaces the shared mData list with the one getTestData builds and tells
 * MyAdapter to redraw. MyAdapter reads mData directly, so rows always reflect the last list
 * assigned.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.CompanyType;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanySListActivity extends GActivity {

    /**
     * Set in initView and used by MyAdapter.getView to inflate row layouts.
     */
    private LayoutInflater inflate;
    private PullToRefreshListView listview;
    /**
     * The plain ListView inside the pull-to-refresh wrapper, taken in intEvent so it can be
     * registered for a context menu.
     */
    private ListView MyListview;
    private MyAdapter adapter;
    private EditText etText;
    private TextView tvNoSearchTip;
    private LinearLayout llApplyCompany;
    private TextView  tvSearch;
    private String keyword = ""; // 搜索关键字
    /**
     * Reset to 1 on a pull from the top and when the search box is emptied.
     */
    private int pageNum = 1; // 页码
    /**
     * Shared by search and MyAdapter. It is null until the first search, which getCount treats as
     * zero rows.
     */
    private List<CompanyType> mData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_slist);

        // initView must come first because intEvent dereferences the views it assigns; search runs
        // last to create the adapter and fill the list.
        initView();
        intEvent();
        search();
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
        listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date and time for the current moment, shown in the refresh
                // header as the last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), //
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A pull from the top starts again at page 1. A pull from the bottom leaves
                // pageNum unchanged.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    pageNum = 1;
                } else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
                }
                search(keyword);
                // search finishes before returning, so the refresh indicator can be closed right
                // after it in the same callback.
                refreshView.onRefreshComplete();
            }
        });
        // BOTH lets the user pull from the top and the bottom, so both mode branches in onRefresh
        // can be reached.
        listview.setMode(Mode.BOTH);
        listview.setShowIndicator(false); // 设置是否在下拉刷新或加载更多时在左右两边出现箭头

        MyListview = listview.getRefreshableView();
        // Registered on the inner ListView rather than the wrapper, since the wrapper is not the
        // list that holds the rows.
        registerForContextMenu(MyListview);

        tvSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });

        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索
                    String keyword = etText.getText().toString().trim();
                    actionSearch();
                }
                // Returns true for every action id, so the editor consumes all IME actions, not
                // only the search action.
                return true;
            }
        });

        // 监听删除按钮，删除文字后自动刷新
        etText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the text becomes empty, such as after the last character is
                // deleted. It then reloads the list from page 1 with an empty keyword.
                if (TextUtils.isEmpty(s)) {
                    pageNum = 1;
                    search();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        llApplyCompany.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 搜索
     */
    private void actionSearch() {
        // Trimmed so that input of only spaces counts as empty and shows the toast instead of
        // searching.
        String keyword = etText.getText().toString().trim();
        // 隐藏软键盘
        if (!TextUtils.isEmpty(keyword)) {
            // The soft keyboard is hidden only for a non-empty keyword, before the search runs. An
            // empty keyword leaves the keyboard open and shows a hint.
            InputMethodManager imm = (InputMethodManager) etText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            
            search(keyword);
        } else {
            ToastUtils.showShortTost(mContext, R.string.hint_input_keyword);
        }
    }

    /**
     * Used for the first load and after the box is cleared; it delegates with an empty keyword.
     */
    protected void search() {
        search("");
    }

    protected void search(String keyword) {
        // The adapter is created and attached only on the first call; later calls reuse it and
        // only swap the data.
        if (adapter == null) {
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
        }
        
        // Assigns a new list each time rather than appending, so refreshing or searching shows the
        // same eleven rows again.
        mData = getTestData();
        
        // Needed because the adapter reads mData directly; without it the list view keeps its old
        // row count and contents.
        adapter.notifyDataSetChanged();
    }

    private void checkNoDataUI() {
    }

    @Override
    public void onBackPressed() {
        // Hands RESULT_OK with an empty intent back to the activity that started this one, before
        // it closes.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Backed by the activity's mData field rather than a list of its own, so any reassignment of
     * mData followed by notifyDataSetChanged changes what it shows.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CompanyType getItem(int position) {
            // Assumes a position below getCount; mData must not be null here.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused when given. Otherwise the row layout is inflated
            // without a parent.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.company_slist_item, null);
            }
            // The holder is read from the view's tag; when absent, a new one is built by looking
            // up the four row views by id.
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
            // The member count is a string, and the character 人 is appended, so "50" is shown as
            // "50人".
            holder.tvPNum.setText(data.getPeopleNumber() + "人");
            
            // Passes the entry's logo address and R.mipmap.user_avatar to
            // ImageLoad.loadImageCircle for the icon view.
            ImageLoad.loadImageCircle(mContext, holder.ivIcon, data.getLogo(), R.mipmap.user_avatar);

            return convertView;
        }

    }
    
    /**
     * Holds the icon and the three text views of one row, so getView can fill them without
     * searching the layout.
     */
    public class ViewHolder {
        ImageView ivIcon;// 图标
        TextView tvSName;
        TextView tvFName;
        TextView tvPNum;
    }
    
    /**
     * 测试数据
     */
    private List<CompanyType> getTestData() {
        // Builds eleven entries, model through model10, each with the same id "1", logo, names,
        // member count "50", profile and apply status "1". Each one is added to the list before
        // its setters run, which still works because the list holds the same object that is then
        // filled.
        List<CompanyType> mData = new ArrayList<CompanyType>();
        CompanyType model = new CompanyType();
        mData.add(model);
        model.setId("1");
        model.setLogo("http://static.example/img/logo.png");
        model.setShortName("示例团队");
        model.setFullName("示例团队演示组织");
        model.setPeopleNumber("50");
        model.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model.setApplyStatus("1");

        CompanyType model1 = new CompanyType();
        mData.add(model1);
        model1.setId("1");
        model1.setLogo("http://static.example/img/logo.png");
        model1.setShortName("示例团队");
        model1.setFullName("示例团队演示组织");
        model1.setPeopleNumber("50");
        model1.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model1.setApplyStatus("1");

        CompanyType model2 = new CompanyType();
        mData.add(model2);
        model2.setId("1");
        model2.setLogo("http://static.example/img/logo.png");
        model2.setShortName("示例团队");
        model2.setFullName("示例团队演示组织");
        model2.setPeopleNumber("50");
        model2.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model2.setApplyStatus("1");

        CompanyType model3 = new CompanyType();
        mData.add(model3);
        model3.setId("1");
        model3.setLogo("http://static.example/img/logo.png");
        model3.setShortName("示例团队");
        model3.setFullName("示例团队演示组织");
        model3.setPeopleNumber("50");
        model3.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model3.setApplyStatus("1");

        CompanyType model4 = new CompanyType();
        mData.add(model4);
        model4.setId("1");
        model4.setLogo("http://static.example/img/logo.png");
        model4.setShortName("示例团队");
        model4.setFullName("示例团队演示组织");
        model4.setPeopleNumber("50");
        model4.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model4.setApplyStatus("1");

        CompanyType model5 = new CompanyType();
        mData.add(model5);
        model5.setId("1");
        model5.setLogo("http://static.example/img/logo.png");
        model5.setShortName("示例团队");
        model5.setFullName("示例团队演示组织");
        model5.setPeopleNumber("50");
        model5.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model5.setApplyStatus("1");

        CompanyType model6 = new CompanyType();
        mData.add(model6);
        model6.setId("1");
        model6.setLogo("http://static.example/img/logo.png");
        model6.setShortName("示例团队");
        model6.setFullName("示例团队演示组织");
        model6.setPeopleNumber("50");
        model6.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model6.setApplyStatus("1");

        CompanyType model7 = new CompanyType();
        mData.add(model7);
        model7.setId("1");
        model7.setLogo("http://static.example/img/logo.png");
        model7.setShortName("示例团队");
        model7.setFullName("示例团队演示组织");
        model7.setPeopleNumber("50");
        model7.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model7.setApplyStatus("1");

        CompanyType model8 = new CompanyType();
        mData.add(model8);
        model8.setId("1");
        model8.setLogo("http://static.example/img/logo.png");
        model8.setShortName("示例团队");
        model8.setFullName("示例团队演示组织");
        model8.setPeopleNumber("50");
        model8.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model8.setApplyStatus("1");

        CompanyType model9 = new CompanyType();
        mData.add(model9);
        model9.setId("1");
        model9.setLogo("http://static.example/img/logo.png");
        model9.setShortName("示例团队");
        model9.setFullName("示例团队演示组织");
        model9.setPeopleNumber("50");
        model9.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model9.setApplyStatus("1");

        CompanyType model10 = new CompanyType();
        mData.add(model10);
        model10.setId("1");
        model10.setLogo("http://static.example/img/logo.png");
        model10.setShortName("示例团队");
        model10.setFullName("示例团队演示组织");
        model10.setPeopleNumber("50");
        model10.setProfile("示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织示例团队演示组织");
        model10.setApplyStatus("1");
        
        // The returned list is new on every call, so each search gets its own eleven-entry list.
        return mData;
    }

}
