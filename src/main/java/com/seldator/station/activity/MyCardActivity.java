/*
 * Lists cards for the current user, or for an enterprise when an "id" extra is given, in a
 * pull-to-refresh list. The "use" extra picks a mode: when true, it reads the "available" list and
 * shows the bottom add-card bar, a footer and a "more" link. When false, it reads "unavailable"
 * and shows none of those. Every load goes through getData, whose callback refills the shared list
 * and then either adds the footer or switches to the empty state. The activity is registered on
 * EventBus between onCreate and onDestroy, so a BoundCardEvent restarts loading. The usage notes
 * are fetched on first request and cached.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.NashCardAdapter;
import com.seldator.station.eventbus.BoundCardEvent;
import com.seldator.station.model.NashCard;
import com.seldator.station.network.Biz;
import com.seldator.station.util.AboutDialogUtils;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyCardActivity extends GActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.empty)
    NothingView empty;
    @BindView(R.id.llAddCard)
    LinearLayout llAddCard;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.Vmore)
    View vMore;

    View footView;

    NashCardAdapter mAdapter;

    /**
     * The same list object is shared with mAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing it.
     */
    List<NashCard> data = new ArrayList<>();

    Unbinder unbinder;

    /**
     * Caches the usage text; once it is non-empty, the navigation button shows it without another
     * request.
     */
    String instructions;

    String id;

    /**
     * Stays true only when there are no extras. If extras exist without a "use" key, getBoolean
     * returns false.
     */
    boolean use = true;

    /**
     * Sent as "subjectType": 1 when no enterprise id is given, 2 when one is. Without any extras
     * it stays 1.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setNavigationTitle("我的纳什卡", "使用说明");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            use = bundle.getBoolean("use");
            if (StringUtils.isEmpty(id)) {
                type = 1;
            }else {
                type = 2;
            }
        }
        if (!use) {
            llBottom.setVisibility(View.GONE);
        }
        // Inflated once and reused. getData adds it and showNoCity removes it, and each checks the
        // footer count first, so it is never attached twice.
        footView = View.inflate(mContext, R.layout.card_bottom_item, null);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new NashCardAdapter(mContext, data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.firstRefreshing();
        new ViewBgUtils().setBg(llAddCard, "#ffffff", "#ef4350",1,4);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStartUtils.startMyCard(mContext, id, false);
            }
        });
    }

    @OnClick(R.id.Vmore)
    public void onMoreClick(){
        ActivityStartUtils.startMyCard(mContext, id, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCardEvent(BoundCardEvent event) {
        // The mode is set back to PULL_FROM_START first because showNoCity disables pulling when
        // the list was empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.firstRefreshing();
    }

    @OnClick(R.id.llAddCard)
    public void onAddCardClick() {
        ActivityStartUtils.startBoundCardActivity(mContext, id);
    }

    @Override
    protected void onClickNavigationBtnAction(View view) {
        super.onClickNavigationBtnAction(view);
        if (!StringUtils.isEmpty(instructions)) {
            new AboutDialogUtils(mContext).setTitle("使用说明").setDes(instructions).showDialg();
        } else {
            getInstruction();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Both views are hidden at the start of every load, so each shows only if this response
        // calls for it.
        vMore.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("subjectType",""+type);
        Biz.myCardList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                String key = "available";
                if (!use) {
                    key = "unavailable";
                }
                // A missing key gives "", which Gson parses as null. data then stays empty, and
                // the empty state is shown.
                List<NashCard> refresh = gson.fromJson(json.optString(key), new TypeToken<List<NashCard>>() {
                }.getType());
                data.clear();
                if (refresh != null) {
                    data.addAll(refresh);
                }
                mAdapter.notifyDataSetChanged();
                if (data == null || data.size() == 0) {
                    showNoCity();
                }else if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() <= 1 && use){
                    pullToRefreshListView.getRefreshableView().addFooterView(footView);
                }
            }

            @Override
            public void onError(String msg) {
                proComPleteRefresh();
                // On a server error the current items stay visible; only an empty list switches to
                // the no-card state.
                if (data == null || data.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    showNoCity();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                proComPleteRefresh();
                // The network image appears only when there is nothing to show, but the toast is
                // shown in every case.
                if (data == null || data.size() == 0) {
                    empty.setImg(R.mipmap.empty_net);
                    empty.setBtnVisible(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    /**
     * 显示无纳什卡的空状态
     */
    private void showNoCity() {
        // Uses the same baseline as getData: a count above 1 means footView is attached, so it is
        // removed here.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 1) {
            pullToRefreshListView.getRefreshableView().removeFooterView(footView);
        }
        // Pulling stays off while the list is empty; onAddCardEvent or the button handler below
        // turns it back on before reloading.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        empty.setImg(R.mipmap.empty_no_card);
        empty.setBtnVisible(View.GONE);
        empty.setMsg("暂无纳什卡");
        empty.setVisibility(View.VISIBLE);
        empty.setOnNothingClick(new NothingView.OnnothingClick() {
            @Override
            public void onBtnClick() {
                // Saves a fixed city choice before reloading the list from the top.
                new LocationUtil(mContext).saveSelectCity("北京", "1");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.firstRefreshing();
            }
        });
        // In the available mode the "more" link stays visible even with no cards, so the other
        // list can still be reached.
        if (use) {
            vMore.setVisibility(View.VISIBLE);
        }
    }

    public void proComPleteRefresh() {
        // Completion is posted with a 1 ms delay, so it runs after the current callback returns
        // rather than inside it.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        getData();
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Does the same full reload as a pull-down; there is no paging. The mode set in onCreate
        // only allows pulling from the start.
        getData();
    }

    /*获取使用说明*/
    private void getInstruction(){
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getCardInstructions(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Cached even when empty; in that case no dialog opens, and the next navigation
                // tap requests the text again.
                instructions = json.optString("instructions");
                if (!StringUtils.isEmpty(instructions)){
                    new AboutDialogUtils(mContext).setTitle("使用说明").setDes(instructions).showDialg();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }
}
