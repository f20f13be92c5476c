/*
 * Shows a paged coupon list in a pull-to-refresh view, requested through Biz.getMettingList with
 * the saved city and location. Pull-down sets pageNum to 1 and reloads from scratch. Pull-up
 * raises pageNum and appends the next page to the list the adapter reads. The reply's page.hasMore
 * decides whether pull-up stays enabled. When nothing has loaded, an empty view offers a button
 * that saves a default city and reloads.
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

public class MyEnableCouponActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	@BindView(R.id.information_listview) PullToRefreshListView pullToRefreshListView;
	CouponApdaper mAdapter;
	List<CouponVo> data=new ArrayList<>();
	@BindView(R.id.empty)NothingView empty;
	/**
	 * Page requested last; the pull handlers change it before each getData, and failed requests
	 * step it back.
	 */
	int pageNum;
	Unbinder unbinder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		unbinder = ButterKnife.bind(this);
		setNavigationTitle("已过期/已使用优惠券", "");
		pullToRefreshListView.setOnRefreshListener(this);
		mAdapter=new CouponApdaper(this,data);
		pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		pullToRefreshListView.firstRefreshing();
	}

	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	private void getData(){
		empty.setVisibility(View.GONE);
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("pageNum", pageNum + "");
		// The page of this request is captured, since pageNum may change again before the reply
		// comes.
		final int sentPage = pageNum;
		params.put("isJson", "1");
		String cityName = new LocationUtil(mContext)
				.getSelectCity();
		String cityID = new LocationUtil(mContext)
				.getSelectCityCode();
		String lon = new LocationUtil(mContext).getLongitude();
		String lat = new LocationUtil(mContext).getLatitude();
		// The city code is sent in preference to the name; the name goes only when the code is
		// null or empty.
		if (!StringUtils.isEmpty(cityID)) {
			params.put("cityId", cityID);
		} else {
			params.put("cityName", cityName);
		}
		// Coordinates are sent only when neither one is the string "0"; otherwise the request
		// carries no position.
		if (!StringUtils.equals(lon, "0")
				&& !StringUtils.equals(lat, "0")) {
			params.put("longitude", lon);
			params.put("latitude", lat);
		}
		Biz.getMettingList(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				proComPleteRefresh();
				Gson gson = new Gson();
				// Only the first page clears the list; later pages are appended after the rows
				// already shown.
				if(pageNum==1){
					data.clear();
				}
				List<CouponVo> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<CouponVo>>() {}.getType());
				if (refresh != null) data.addAll(refresh);
				mAdapter.notifyDataSetChanged();
				try {
					JSONObject jsonP = json.optJSONObject("page");
					// If "page" is absent, optJSONObject returns null and this call throws; the
					// catch then skips the mode change, and proComPleteRefresh above still ends
					// the refresh.
					boolean hasMore = jsonP.optBoolean("hasMore");
					pullToRefreshListView.onRefreshComplete();
					// hasMore turns on BOTH so pull-up can fetch the next page; otherwise only
					// pull-down remains.
					if (hasMore) {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data == null || data.size() == 0) {
					showNoCity();
				}
			}
			@Override
			public void onError(String msg) {
				// Undoes the pull-up increment, e.g. a failed request for page 3 sets pageNum back
				// to 2, so the next pull-up asks for 3 again; page 1 is left as is.
				if (sentPage > 1) {
					pageNum = sentPage - 1;
				}
				proComPleteRefresh();
				if (data==null||data.size()==0){
					mAdapter.notifyDataSetChanged();
					showNoCity();
				}
			}
			@Override
			public void onNetWorkError(String msg) {
				if (sentPage > 1) {
					pageNum = sentPage - 1;
				}
				proComPleteRefresh();
				if (data==null||data.size()==0){
					empty.setImg(R.mipmap.empty_net);
					empty.setBtnVisible(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}
				ToastUtils.showShortTost(mContext, msg);
			}
		}, params);
	}

	private void showNoCity() {
		// Pulling is off while the empty view shows; its button turns PULL_FROM_START back on
		// before the reload.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		empty.setImg(R.mipmap.empty_city_metting);
		empty.setBtnVisible(View.VISIBLE);
		empty.setBtnTxt("随便看看");
		empty.setMsg("当前城市暂缓开通");
		empty.setVisibility(View.VISIBLE);
		empty.setOnNothingClick(new NothingView.OnnothingClick() {
			@Override
			public void onBtnClick() {
				// Saves the city name and code that the next getData sends, as cityId "1".
				new LocationUtil(mContext).saveSelectCity("北京", "1");
				pullToRefreshListView
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.firstRefreshing();
			}
		});
	}

	public void proComPleteRefresh() {
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		}, 1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		getData();
	}
	/**
	 * pageNum goes up before the request and is stepped back when the request fails.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum ++;
		getData();
	}
}
