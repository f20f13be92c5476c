/*
 * Lists the coupons available for the item named by the intent's id, in a pull-to-refresh list
 * that loads page by page. Pulling down resets pageNum to 1, pulling up advances it, and both then
 * call getData. getData builds the request from the id and the selected city and coordinates. On
 * success, the list is replaced or extended, the shared adapter redraws, and the pull mode follows
 * the page's hasMore flag. On error, the page number rolls back and the empty view shows if
 * nothing is loaded.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CouponApdaper;
import com.seldator.station.model.CouponVo;
import com.seldator.station.network.Biz;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ConferenceCouponActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * This list is shared with mAdapter by reference: it is changed in place and the adapter is
     * notified, but the list is never replaced.
     */
    List<CouponVo> data=new ArrayList<>();
    CouponApdaper mAdapter;
    /**
     * Holds the last page requested: 1 after a pull-down, one more for each pull-up, and lowered
     * again after a failed request.
     */
    int pageNum;
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.empty)
    NothingView empty;
    Unbinder unbinder;
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_coupon_list);
        unbinder=ButterKnife.bind(this);
        setNavigationTitle("可用优惠券","使用说明");
        Bundle bundle= getIntent().getExtras();
        if(bundle!=null) {
            id= bundle.getString("id");
        }
        // Without an id nothing can be requested, so the screen closes silently before the list is
        // set up.
        if(StringUtils.isEmpty(id)) {
            finish();
            return;
        }
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter=new CouponApdaper(this,data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.firstRefreshing();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    @Override
    protected void onClickNavigationBtnAction(View v) {
        super.onClickNavigationBtnAction(v);
        ToastUtils.showLongTost(mContext,"coupon");
    }
    private void getData(){
        empty.setVisibility(View.GONE);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("pageNum", pageNum +"");
        // A failed page is asked for again on the next pull-up, also when both error callbacks run.
        final int sentPage = pageNum;
        params.put("isJson", "1");
        params.put("subjectType", "1");
        params.put("id", id);

        String cityName = new LocationUtil(mContext).getSelectCity();
        String cityID = new LocationUtil(mContext).getSelectCityCode();
        String lon = new LocationUtil(mContext).getLongitude();
        String lat = new LocationUtil(mContext).getLatitude();

        // A stored city id takes precedence; the city name is sent only when there is no id.
        if(!StringUtils.isEmpty(cityID))
            params.put("cityId",cityID);
        else
            params.put("cityName",cityName);
        // The coordinates are sent only as a pair: if either one equals "0", both are left out.
        if(!StringUtils.equals(lon,"0")&&!StringUtils.equals(lat,"0")){
            params.put("longitude",lon);
            params.put("latitude",lat);
        }
        Biz.myCouponList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject object) {
                proComPleteRefresh();
                Gson gson=new Gson();
                // Page 1 replaces the list, so a pull-down after several pages starts over, while
                // later pages append.
                if(pageNum==1)
                    data.clear();
                List<CouponVo> list=gson.fromJson(object.optString("available"),new TypeToken<List<CouponVo>>(){}.getType());
                data.addAll(list);
                mAdapter.notifyDataSetChanged();
                try {
                    JSONObject pageJson = object.optJSONObject("page");
                    // When hasMore is true, pulling from both ends is allowed so the next page can
                    // be fetched; when false, only pull-down is allowed. A missing page object
                    // throws here and is only logged, which leaves the mode unchanged.
                    boolean hasMore = pageJson.optBoolean("hasMore");
                    pullToRefreshListView.onRefreshComplete();
                    if (hasMore) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty result after a success shows the empty state, which also disables
                // pulling.
                if(data==null||data.size()==0)
                    showNoCity();
            }

            @Override
            public void onError(String errorMsg) {
                proComPleteRefresh();
                // For example, after page 3 fails, pageNum becomes 2 however many error callbacks
                // run, so the next pull-up asks for 3 again. Page 1 is never rolled back.
                if(sentPage>1)
                    pageNum = sentPage - 1;
                // Errors change the view only when nothing is loaded; pages already shown stay in
                // place.
                if(data==null||data.size()==0){
                    mAdapter.notifyDataSetChanged();
                    showNoCity();
                }

            }

            @Override
            public void onNetWorkError(String msg) {
                proComPleteRefresh();
                if(sentPage>1)
                    pageNum = sentPage - 1;
                if(data==null||data.size()==0){
                    // A network failure shows its own empty image but, unlike showNoCity, keeps
                    // the current pull mode.
                    empty.setImg(R.mipmap.empty_net);
                    empty.setBtnVisible(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                ToastUtils.showShortTost(mContext,msg);
            }
        },params);
    }
    /**
     * Shows the empty state for a user with no usable coupons; pulling is disabled.
     */
    private void showNoCity(){
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        empty.setImg(R.mipmap.empty_no_card);
        empty.setBtnVisible(View.GONE);
        empty.setMsg("没有可用优惠券");
        empty.setVisibility(View.VISIBLE);
    }
    public void proComPleteRefresh() {
        // Completion is posted to the list's message queue with a 1 ms delay rather than done in
        // place, so it runs on the UI thread after the current callback returns.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;
        getData();
    }
}
