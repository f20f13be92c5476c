/*
 * Shows a paged list of recommended items from the server, with pull-down reloading page 1 and
 * pull-up loading the next page. onCreate connects the adapter to the shared `data` list and
 * starts the first refresh. The pull callbacks set `pageNum` and call getData. The reply either
 * replaces the list (page 1) or appends to it. The reply's `page.hasMore` then switches pull-up on
 * or off and shows or hides a "no more" footer. A failed request moves `pageNum` back to the page
 * before the one that was asked for.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.InformationApdaper;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.network.Biz;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class InformationActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    InformationApdaper mAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place, so notifyDataSetChanged is
     * enough to refresh the view.
     */
    List<RecmdModel> data = new ArrayList<>();
    Unbinder unbinder;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Page to request next; it starts at 0, a pull-down sets it to 1 and each pull-up adds one.
     */
    int pageNum;

    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    /**
     * Inflated once and added or removed by reference, so removeFooterView can find this same
     * instance.
     */
    View footView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        unbinder = ButterKnife.bind(this);

        setNavigationTitle(R.string.info_context_tip);

        //列表末尾的footview,没有更多数据时才显示
        footView = View.inflate(this, R.layout.information_bottom, null);

        pullToRefreshListView.setOnRefreshListener(this);

        mAdapter = new InformationApdaper(mContext, data);

        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

        //初始化的状态
        pullToRefreshListView.firstRefreshing();
        pullToRefreshListView.setOnItemClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void getData() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("pageNum", "" + pageNum);
        // The page actually requested is captured so the error callbacks can roll back from it,
        // even if `pageNum` has moved since.
        final int sentPage = pageNum;
        params.put("isJson", "1");
        Biz.getInformationList(mContext, new Biz.Listener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject json) {
                // ButterKnife nulls bound views on unbind in onDestroy, so a reply arriving after
                // the screen is gone is dropped here.
                if (pullToRefreshListView == null) {
                    return;
                }
                proComPleteRefresh();
                Gson gson = new Gson();
                // Page 1 replaces the list and any other page appends; the check reads `pageNum`
                // as it is when the reply arrives.
                if (pageNum == 1) {
                    data.clear();
                }
                List<RecmdModel> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<RecmdModel>>() {
                }.getType());
                data.addAll(refresh);
                mAdapter.notifyDataSetChanged();
                try {
                    // A reply without a `page` object throws here, and the catch leaves the mode
                    // and footer as they were.
                    boolean more = json.optJSONObject("page").optBoolean("hasMore");
                    if (more) {
                        // BOTH keeps pull-up available for the next page; PULL_FROM_START below
                        // turns pull-up off once the last page is loaded.
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        //去掉footerview
                        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 1) {
                            pullToRefreshListView.getRefreshableView().removeFooterView(footView);
                        }
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        //添加footview
                        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() <= 1) {
                            pullToRefreshListView.getRefreshableView().addFooterView(footView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
                // Example: a pull-up from page 2 asks for page 3, the request fails, and `pageNum`
                // goes back to 2, so the next pull-up asks for 3 again. A failed page 1 leaves
                // `pageNum` at 1.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    /**
     * Ends the pull animation; it does nothing once the views are unbound.
     */
    public void proComPleteRefresh(){
        if (pullToRefreshListView == null) {
            return;
        }
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging so the reply replaces the list instead of appending to it.
        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Steps to the next page before the request; a failed request steps it back, so the next
        // pull-up asks for the same page again.
        pageNum++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is read through the adapter view rather than from `data` by index, so any
        // header offset in `position` is handled by the ListView.
        RecmdModel item = (RecmdModel) adapterView.getItemAtPosition(position);
        JumpPageUtils.jumpAction(mContext, item);
        MobclickAgent.onEventValue(mContext, "channel_news", null, 0);
    }
}
