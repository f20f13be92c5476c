/*
 * Shows one user's coupon list in a pull-to-refresh list, loaded in a single request with no
 * paging. Intent extras set the subject type sent to the server and choose whether the reply's
 * "available" or "unavailable" array is shown. Every refresh reloads the whole list into the
 * shared data list that the adapter reads. It then either adds a footer that reopens this screen
 * with false or shows the empty view. The navigation button shows usage instructions, which are
 * fetched once and then kept in a field.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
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
import com.seldator.station.adapter.CouponApdaper;
import com.seldator.station.model.CouponVo;
import com.seldator.station.network.Biz;
import com.seldator.station.util.AboutDialogUtils;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class MyCouponActivity extends GActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@BindView(R.id.tvFootView)
	TextView bottomTextView;
	@BindView(R.id.information_listview)
	PullToRefreshListView pullToRefreshListView;
	CouponApdaper mAdapter;
	List<CouponVo> data = new ArrayList<>();
	@BindView(R.id.empty)
	NothingView empty;
	@BindView(R.id.Vmore)
	View vMore;
	/**
	 * Coupon subject id from the extras; it sets type and is passed on when the footer or vMore
	 * reopens this screen.
	 */
	String id;
	/**
	 * Instructions text cached after the first successful fetch; while it is empty, each tap
	 * requests it again.
	 */
	String instructions;
	View footView;
	TextView footTextView;
	/**
	 * True selects the reply's "available" array and allows the footer and vMore; false selects
	 * "unavailable". It stays true when the intent has no extras.
	 */
	boolean use = true;
	/**
	 * Sent as subjectType: 1 when id is null or empty, 2 otherwise, e.g. id "7" gives "2".
	 */
	int type = 1;
	Unbinder unbinder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		unbinder = ButterKnife.bind(this);
		setNavigationTitle("我的优惠券", "使用说明");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			use = bundle.getBoolean("use");
			if (StringUtils.isEmpty(id)) {
				type = 1;
			} else {
				type = 2;
			}
		}
		// footView is inflated apart from the layout and joins the list only after a load returns
		// coupons.
		footView = View.inflate(mContext, R.layout.card_bottom_item, null);
		footTextView = (TextView) footView.findViewById(R.id.tvFootView);
		footTextView.setText("已过期／已使用的优惠券");
		bottomTextView.setText("已过期／已使用的优惠券");
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(this);
		mAdapter = new CouponApdaper(this, data);
		pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		// Starts the first load through the refresh listener, which calls getData.
		pullToRefreshListView.firstRefreshing();
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopens this screen with the same id and false, as onMoreClick does.
				ActivityStartUtils.startMyCoupon(mContext, id, false);
			}
		});
	}

	@OnClick(R.id.Vmore)
	public void onMoreClick() {
		ActivityStartUtils.startMyCoupon(mContext, id, false);
	}

	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	@Override
	protected void onClickNavigationBtnAction(View v) {
		super.onClickNavigationBtnAction(v);
		if (!StringUtils.isEmpty(instructions)) {
			new AboutDialogUtils(mContext).setTitle("使用说明")
					.setDes(instructions).showDialg();
		} else {
			getInstruction();
		}
	}

	private void getData() {
		// Hides the empty view and vMore before each load, so an earlier empty state doesn't stay
		// over new results.
		vMore.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("subjectType", type + "");
		Biz.myCouponList(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				// The bound fields go null after onDestroy unbinds, so a reply that arrives later
				// returns here instead of touching released views.
				if (pullToRefreshListView == null) {
					return;
				}
				proComPleteRefresh();
				Gson gson = new Gson();
				String key = use ? "available" : "unavailable";
				List<CouponVo> refresh = gson.fromJson(
						json.optString(key),
						new TypeToken<List<CouponVo>>() {
						}.getType());
				// The list is replaced, not appended, because each request returns the full set; a
				// null parse (missing key) leaves it empty.
				data.clear();
				if (refresh != null) {
					data.addAll(refresh);
				}
				mAdapter.notifyDataSetChanged();
				if (data == null || data.size() == 0) {
					showNoCity();
				}else {
					// Adds footView only while the list counts at most one footer and use is true,
					// so later refreshes don't add it again once it is present.
					if (pullToRefreshListView.getRefreshableView().getFooterViewsCount()<=1&&use) {
						pullToRefreshListView.getRefreshableView().addFooterView(footView);
					}
				}

			}

			@Override
			public void onError(String msg) {
				if (pullToRefreshListView == null) {
					return;
				}
				proComPleteRefresh();
				// Earlier results stay on screen after a failed refresh; the empty view appears
				// only when nothing has loaded.
				if (data == null || data.size() == 0) {
					mAdapter.notifyDataSetChanged();
					showNoCity();
				}
			}

			@Override
			public void onNetWorkError(String msg) {
				if (pullToRefreshListView == null) {
					return;
				}
				proComPleteRefresh();
				if (data == null || data.size() == 0) {
					empty.setImg(R.mipmap.empty_net);
					empty.setBtnVisible(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}
				ToastUtils.showShortTost(mContext, msg);
			}
		}, params);
	}

	private void showNoCity() {
		// Disables pulling while the empty view is up; the button click below restores
		// PULL_FROM_START before reloading.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		empty.setImg(R.mipmap.empty_no_card);
		empty.setMsg("没有可用优惠券");
		empty.setVisibility(View.VISIBLE);
		empty.setOnNothingClick(new NothingView.OnnothingClick() {
			@Override
			public void onBtnClick() {
				new LocationUtil(mContext).saveSelectCity("北京", "1");
				pullToRefreshListView
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.firstRefreshing();
			}
		});
		// vMore shows only when use is true, so the unavailable list offers no link onward.
		if (use){
			vMore.setVisibility(View.VISIBLE);
		}
	}

	public void proComPleteRefresh() {
		final PullToRefreshListView listView = pullToRefreshListView;
		// Completion is posted with a 1 ms delay rather than called directly, so it runs after the
		// current callback returns. The local copy keeps the view even if the field is cleared
		// first.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same as pull-down: the full list is reloaded, since there is no page state here.
		getData();
	}

	private void getInstruction() {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		Biz.getCouponInstructions(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				// optString gives "" when the key is absent, so the dialog is skipped and the next
				// tap asks again.
				instructions = json.optString("instructions");
				if (!StringUtils.isEmpty(instructions)) {
					new AboutDialogUtils(mContext).setTitle("使用说明")
							.setDes(instructions).showDialg();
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
