/*
 * Shows cleaning packages in a pull-to-refresh list. onCreate binds views, sets the title and
 * inflates a header layout whose name view shows a toast. It attaches an adapter over the data
 * list, starts the first refresh, and makes the rlInvalid row open CleaninInvalidPkgListActivity.
 * Pulling down resets pageNum and clears data before loading, while pulling up increments pageNum
 * and appends. getData adds rows, notifies the adapter and closes the refresh indicator.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CleaningPkgListApdaper;
import com.seldator.station.model.CleaningType;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CleaningPkgListActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    int pageNum;

    CleaningPkgListApdaper mAdapter;
    /**
     * The same list object is handed to the adapter, and getData mutates it and then calls
     * notifyDataSetChanged so the list redraws.
     */
    List<CleaningType> data = new ArrayList<>();

    View headView;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_list);
        // Binding must happen before onCreate touches pullToRefreshListView below.
        unbinder = ButterKnife.bind(this);

        setNavigationTitle(R.string.cleaning_tip, R.string.make_cleaning_tip);
        headView = View.inflate(this, R.layout.activity_cleaning_head, null);
        headView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortTost(mContext, "日常保洁服务包");
            }
        });

        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new CleaningPkgListApdaper(mContext, data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.firstRefreshing();
        pullToRefreshListView.setOnItemClickListener(this);

        findViewById(R.id.rlInvalid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startActivity(mContext, CleaninInvalidPkgListActivity.class);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Each call appends 20 default CleaningType entries, so a pull down leaves 20 rows and each
     * pull up adds 20 more: 40, 60, and so on.
     */
    private void getData() {
        for (int i = 0; i < 20; i++) {
            CleaningType obj = new CleaningType();
            data.add(obj);
        }
        mAdapter.notifyDataSetChanged();
        // Ends the refresh state; without this the pull indicator would keep spinning after the
        // load.
        proComPleteRefresh();
    }

    public void proComPleteRefresh() {
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing before getData makes a pull down replace the list rather than add to it.
        pageNum = 1;
        data.clear();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum counts pull-up loads from the reset value of 1.
        pageNum++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
