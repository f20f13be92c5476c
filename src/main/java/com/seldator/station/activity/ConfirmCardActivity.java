/*
 * Shows the cards available for the current order in a pull-to-refresh list and lets the user pick
 * one, or pick the header row to use none; either choice posts a CardSelectEvent and closes the
 * screen. The caller must pass a ConfirmOrderParams under "params", because every card load sends
 * its parameters. Loading goes through getData, which refills the shared data list and then shows
 * either the list or an empty state. A BoundCardEvent from the add-card flow starts a fresh load,
 * and the usage instructions are fetched on the first navigation-button tap and then cached.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.seldator.station.eventbus.CardSelectEvent;
import com.seldator.station.model.ConfirmOrderParams;
import com.seldator.station.model.NashCard;
import com.seldator.station.network.Biz;
import com.seldator.station.util.AboutDialogUtils;
import com.seldator.station.util.ActivityStartUtils;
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

public class ConfirmCardActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * The adapter is built over this same list, so reloads clear and refill it in place rather
     * than assigning a new list.
     */
    List<NashCard> data = new ArrayList<>();
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    NashCardAdapter mAdapter;
    @BindView(R.id.empty)
    NothingView empty;
    @BindView(R.id.llAddCard)
    LinearLayout llAddCard;
    Unbinder unbinder;
    @BindView(R.id.Vmore)
    View Vmore;
    /**
     * Required: without it onCreate closes the screen, since getData sends params.getParams().
     */
    ConfirmOrderParams params = null;
    /**
     * Only decides which city number onAddCardClick passes on.
     */
    boolean company = false;


    /**
     * Row for using no card; it is added as a list header once, after the first non-empty load.
     */
    View headView;
    TextView tvHeadName;
    /**
     * Stays null or empty until a fetch returns non-empty text, so each tap refetches until then.
     */
    String instructions;
    LinearLayout llNoCoupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setNavigationTitle("我的纳什卡", "");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            params = (ConfirmOrderParams) bundle.getSerializable("params");
            company = bundle.getBoolean("company");
        }

        // Stops here so that no later code, such as getData, can dereference a null params.
        if (params == null) {
            finish();
            return;
        }


        Vmore.setVisibility(View.GONE);
        headView = View.inflate(mContext, R.layout.cupon_nouse_item, null);
        tvHeadName = (TextView) headView.findViewById(R.id.tvName);
        tvHeadName.setText("不使用纳什卡");
        llNoCoupon = (LinearLayout) headView.findViewById(R.id.llNoCoupon);
        ViewBgUtils bgUtils = new ViewBgUtils();
        bgUtils.setBg(llNoCoupon, "#ffffff", "#ededed", 1, 4);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new NashCardAdapter(mContext, data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.firstRefreshing();
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        bgUtils.setBg(llAddCard, "#ffffff", "#ef4350", 1, 4);


        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null card with false reports that no card is to be used.
                EventBus.getDefault().post(new CardSelectEvent(null, false));
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.llAddCard)
    public void onAddCardClick() {
        String cityNo = "";
        if (company) {
            // A company order passes this fixed value; otherwise the city number stays empty.
            cityNo = "1234";
        }
        ActivityStartUtils.startBoundCardActivity(mContext, cityNo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCardEvent(BoundCardEvent event) {
        // showNoCity disables pulling, so the mode is restored before reloading after a card is
        // bound.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.firstRefreshing();
    }


    @Override
    protected void onClickNavigationBtnAction(View v) {
        super.onClickNavigationBtnAction(v);
        // Uses the cached text if present; otherwise getInstruction fetches it and shows the
        // dialog itself.
        if (!StringUtils.isEmpty(instructions)) {
            new AboutDialogUtils(mContext).setTitle("使用说明").setDes(instructions).showDialg();
        } else {
            getInstruction();
        }
    }


    private void getData() {
        // Hides a previous empty state; the callbacks show it again if the load yields nothing.
        empty.setVisibility(View.GONE);
        Biz.getChargeDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                proComPleteRefresh();
                Gson gson = new Gson();
                // The available cards arrive as a JSON array string under cards.available and are
                // parsed by Gson into NashCard objects.
                List<NashCard> t = gson.fromJson(json.optJSONObject("cards").optString("available"), new TypeToken<List<NashCard>>() {
                }.getType());

                data.clear();
                data.addAll(t);
                mAdapter.notifyDataSetChanged();
                // An empty result also disables pulling through showNoCity.
                if (data == null || data.size() == 0) {
                    showNoCity();
                } else {
                    // The list already holds one header before headView, so a count of at most one
                    // means headView is not yet added; this keeps it from being added twice on
                    // later reloads.
                    if (pullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
                        pullToRefreshListView.getRefreshableView().addHeaderView(headView);
                        // Marks the card the server flags as selected; if several are flagged, the
                        // last one wins. This runs only on the load that adds the header.
                        for (NashCard vo : data) {
                            if (vo.isSelected()) {
                                mAdapter.setSelectId(vo.getNashCardNo());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                proComPleteRefresh();
                // A failed reload keeps any cards already shown and only shows the empty state
                // when nothing was loaded.
                if (data == null || data.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    showNoCity();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                proComPleteRefresh();
                if (data == null || data.size() == 0) {
                    empty.setImg(R.mipmap.empty_net);
                    empty.setBtnVisible(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                // The message is shown even when older cards stay on screen.
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params.getParams());
    }


    private void showNoCity() {
        // Pulling is disabled so an empty list cannot be refreshed by hand; only a BoundCardEvent
        // turns it back on.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        empty.setImg(R.mipmap.empty_no_card);
        empty.setBtnVisible(View.GONE);
        empty.setMsg("暂无纳什卡");
        empty.setVisibility(View.VISIBLE);
    }


    /**
     * 结束下拉刷新
     */
    public void proComPleteRefresh() {
        // Posting the call, even with a 1 ms delay, makes it run on a later main-thread message,
        // after the current callback has returned.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }


    private void getInstruction() {
        // This local table shadows the params field, so the instructions request is sent with no
        // parameters.
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getCardInstructions(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                instructions = json.optString("instructions");
                if (!StringUtils.isEmpty(instructions)) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The offset skips the two list headers, the existing one and headView; for example, the
        // first card sits at position 2 and maps to data index 0.
        NashCard vo = data.get(position - 2);
        mAdapter.setSelectId(vo.getNashCardNo());
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new CardSelectEvent(vo, true));
        finish();
    }
}
