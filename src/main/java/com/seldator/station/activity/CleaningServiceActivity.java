/*
 * Shows the cleaning service list in a pull-to-refresh ListView with a header row. The header's
 * name view opens CleaningPkgListActivity. onCreate binds views, adds the header, attaches an
 * adapter over the data list and starts the first refresh. A pull down resets pageNum and clears
 * data, a pull up increments pageNum, and both then call getData, which appends rows, notifies the
 * adapter and ends the refresh.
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
import com.seldator.station.adapter.CleaningApdaper;
import com.seldator.station.model.CleaningType;
import com.seldator.station.util.ActivityStartUtils;

import java.util.ArrayList;
import java.util.List;

public class CleaningServiceActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    int pageNum;

    CleaningApdaper mAdapter;
    /**
     * The adapter receives this same list object; getData mutates it and calls
     * notifyDataSetChanged.
     */
    List<CleaningType> data = new ArrayList<>();

    View headView;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_service);
        unbinder = ButterKnife.bind(this);

        setNavigationTitle(R.string.cleaning_tip, R.string.make_cleaning_tip);
        headView = View.inflate(this, R.layout.activity_cleaning_head, null);
        headView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startActivity(mContext, CleaningPkgListActivity.class);
            }
        });

        pullToRefreshListView.setOnRefreshListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        pullToRefreshListView.getRefreshableView().addHeaderView(headView);
        mAdapter = new CleaningApdaper(mContext, data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.firstRefreshing();
        pullToRefreshListView.setOnItemClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Each call adds 20 default CleaningType rows, so repeated pull ups grow the list to 40, 60
     * and so on.
     */
    private void getData() {
        for (int i = 0; i < 20; i++) {
            CleaningType obj = new CleaningType();
            data.add(obj);
        }
        mAdapter.notifyDataSetChanged();
        // Closes the refresh indicator once the rows are in.
        proComPleteRefresh();
    }

    public void proComPleteRefresh() {
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        // Clearing first makes a pull down replace the rows instead of appending 20 more.
        data.clear();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
