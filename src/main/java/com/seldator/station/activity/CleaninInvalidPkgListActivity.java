/*
 * Sets up a pull-to-refresh list of expired cleaning service packages with its adapter and
 * navigation title. Both pull directions go through getData, which appends 20 default CleaningType
 * rows, refreshes the adapter and ends the refresh animation. checkShowNoUI sets up the
 * empty-state view with its image and message and controls whether pulling stays enabled.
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
import com.seldator.station.adapter.CleaningInvalidPkgApdaper;
import com.seldator.station.model.CleaningType;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.List;

public class CleaninInvalidPkgListActivity extends GActivity  implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.nvEmpty)
    NothingView nvEmpty;



    CleaningInvalidPkgApdaper mAdapter;
    List<CleaningType> data = new ArrayList<>();
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    View headView;
    /**
     * Set to 1 by pull-down and incremented by pull-up.
     */
    int pageNum;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_invalid);
        unbinder = ButterKnife.bind(this);
        setNavigationTitle(R.string.cleaning_invalid_tip);

        headView = View.inflate(this,R.layout.activity_cleaning_head,null);

        headView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        pullToRefreshListView.setOnRefreshListener(this);

        mAdapter = new CleaningInvalidPkgApdaper(mContext,data);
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
     * Each call adds 20 more rows without clearing, so a pull-down on a list of 20 leaves 40 rows.
     */
    private void getData(){

        // 填充占位数据
        for (int i = 0; i <20 ; i++) {

            CleaningType type = new CleaningType();

            data.add(type);

        }

        mAdapter.notifyDataSetChanged();
        proComPleteRefresh();

    }


    public void proComPleteRefresh(){
        // Called right after the adapter update, in the same pass, with no posted delay.
        pullToRefreshListView.onRefreshComplete();

    }



    /**
     * Sets the empty view's image, message and hidden button on every call; showing it also
     * disables both pull directions, while hiding it leaves the pull mode as it is.
     */
    private void checkShowNoUI(boolean isShow) {

        nvEmpty.setImg(R.mipmap.no_empt_repari);
        nvEmpty.setBtnVisible(View.GONE);
        nvEmpty.setMsg("没有失效日常保洁服务包");

        if (isShow) {
            nvEmpty.setVisibility(View.VISIBLE);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);


        } else {
            nvEmpty.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum ++ ;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }
}
