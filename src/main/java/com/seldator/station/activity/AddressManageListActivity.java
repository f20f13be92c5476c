/*
 * Management view of the user's own addresses. It uses the choice list's layout with the create
 * entry made visible. getData loads the same server payload as the choice list but keeps only the
 * user addresses, replacing the shared `data` list in place. The create entry opens the map
 * chooser with no address. When the adapter reports a delete, this screen posts a refresh
 * AddressEvent. Its own subscriber acts only on close events, so that refresh is picked up by
 * other subscribers such as the choice list.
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
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.AddressManageListApdaper;
import com.seldator.station.eventbus.AddressEvent;
import com.seldator.station.model.Address;
import com.seldator.station.model.FullAddress;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddressManageListActivity extends GActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	@BindView(R.id.nvEmpty)
	NothingView nvEmpty;
	@BindView(R.id.llCreateAddres)
	LinearLayout llCreateAddres;

	AddressManageListApdaper mAdapter;
	/**
	 * Shared with mAdapter; getData refills it in place so the adapter's reference stays valid.
	 */
	List<Address> data = new ArrayList<>();

	@BindView(R.id.information_listview)
	PullToRefreshListView pullToRefreshListView;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	Unbinder unbinder;

	int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the choice list layout; the create entry hidden there is shown below.
		setContentView(R.layout.activity_address_choice_list);

		unbinder = ButterKnife.bind(this);

		// Registered so close events from other screens can finish this one.
		EventBus.getDefault().register(this);

		// The action text is empty and onClickNavigationBtnAction does nothing, so the title bar
		// has no action here.
		setNavigationTitle("管理服务地址", "");

		pullToRefreshListView.setOnRefreshListener(this);

		mAdapter = new AddressManageListApdaper(mContext, data);
		pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		pullToRefreshListView.firstRefreshing();
		pullToRefreshListView.setOnItemClickListener(this);

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 显示新增地址入口
		llCreateAddres.setVisibility(View.VISIBLE);
		llCreateAddres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened without an address, unlike AddressCreateActivity, which passes its
				// current one.
				ActivityStartUtils
						.startAddressChoiceMapActivity(mContext);
			}
		});

		mAdapter.setOnActionCall(new AddressManageListApdaper.OnActionCall() {
			@Override
			public void onDelete(int id) {
				// Shows the empty view only if the shared list is already empty when the callback
				// runs; nothing is reloaded here.
				if (data == null || data.size() <= 0) {
					checkShowNoUI(true);
				}
				// Built with a null address and refresh set; the choice list answers isRefresh by
				// calling its getData.
				AddressEvent addressEvent = new AddressEvent(null, false);
				addressEvent.setRefresh(true);
				EventBus.getDefault().post(addressEvent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onClickNavigationBtnAction(View v) {

	}

	@Override
	protected void onClickNavigationBackAction(View v) {
		onBackAction();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onBackAction();
	}

	/**
	 * One exit path shared by the title bar's back action and the system back key.
	 */
	private void onBackAction() {
		finish();
	}

	/**
	 * 请求获取地址信息
	 */
	private void getData() {
		// Sent empty: the request carries no filter or paging values.
		Hashtable<String, Object> params = new Hashtable<String, Object>();

		Biz.getUserAddress(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				proComPleteRefresh();
				Gson gson = new Gson();
				FullAddress address = gson.fromJson(json.toString(),
						new TypeToken<FullAddress>() {
						}.getType());
				if (data != null) {
					// Clearing first makes each load replace the rows instead of appending.
					data.clear();
				}
				if (address != null) {
					// Only user addresses are kept; contract addresses in the same payload are not
					// listed on this screen.
					if (address.getUserAddresses() != null) {
						data.addAll(address.getUserAddresses());
					}
				}
				if (data != null && data.size() > 0) {
					// 显示地址列表
					checkShowNoUI(false);
				} else {
					// 显示空界面
					checkShowNoUI(true);
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				// Failure shows the empty view but leaves earlier rows in `data`.
				checkShowNoUI(true);
				proComPleteRefresh();
			}

			@Override
			public void onNetWorkError(String msg) {
				proComPleteRefresh();
				ToastUtils.showShortTost(mContext, msg);
				checkShowNoUI(true);
			}
		}, params);
	}

	/**
	 * true shows the empty view and disables pulling; false hides it and restores pull-down.
	 */
	private void checkShowNoUI(boolean isShow) {
		nvEmpty.setImg(R.mipmap.empty_city_metting);
		nvEmpty.setBtnVisible(View.GONE);
		nvEmpty.setMsg("暂无地址信息");
		if (isShow) {
			nvEmpty.setVisibility(View.VISIBLE);
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			nvEmpty.setVisibility(View.GONE);
			pullToRefreshListView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void proComPleteRefresh() {
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = pageNum + 1;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * 收到关闭事件时结束页面
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddressEvent(AddressEvent event) {
		// Refresh events are ignored here; only a close event finishes this screen.
		if (event.isClose()) {
			finish();
		}
	}
}
