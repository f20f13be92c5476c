/*
 * Shows the user's addresses in a pull-to-refresh list so one can be picked, and sends the picked
 * address to other screens through EventBus before closing. getData fetches the server's address
 * payload, clears the shared `data` list, fills it with contract addresses first and then user
 * addresses, and tells the adapter to redraw. checkShowNoUI switches between the list and an
 * empty-state view after each load or failure. An EventBus subscription lives from onCreate to
 * onDestroy, so other screens can ask this one to reload or close. The navigation button opens the
 * address management screen.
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
import com.seldator.station.adapter.AddressListApdaper;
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

public class AddressChoiceListActivity extends GActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	@BindView(R.id.nvEmpty)
	NothingView nvEmpty;

	AddressListApdaper mAdapter;
	/**
	 * Backing list handed to mAdapter at creation; getData changes it in place, so the adapter
	 * keeps the same reference and only needs notifyDataSetChanged.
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
		setContentView(R.layout.activity_address_choice_list);

		// Registered before the first load, so AddressEvents posted while this screen exists reach
		// onAddressEvent; onDestroy undoes it after unbinding views.
		EventBus.getDefault().register(this);

		unbinder = ButterKnife.bind(this);

		setNavigationTitle("服务地址", "管理");

		pullToRefreshListView.setOnRefreshListener(this);
		// Only the pull-down gesture is enabled, which routes refreshes through
		// onPullDownToRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mAdapter = new AddressListApdaper(mContext, data);
		pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		pullToRefreshListView.getRefreshableView().setFooterDividersEnabled(
				false);
		pullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(
				false);

		// Runs after the adapter is attached, so any load it starts fills a list that is already
		// shown.
		pullToRefreshListView.firstRefreshing();
		pullToRefreshListView.setOnItemClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onClickNavigationBtnAction(View v) {
		// The navigation action opens the management list; changes made there come back through
		// onAddressEvent.
		ActivityStartUtils.startActivity(mContext,
				AddressManageListActivity.class);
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
				// Ends the refresh spinner before parsing, so it stops whatever the payload holds.
				proComPleteRefresh();
				Gson gson = new Gson();
				FullAddress address = gson.fromJson(json.toString(),
						new TypeToken<FullAddress>() {
						}.getType());
				if (data != null) {
					// Clearing first makes each successful load replace the rows instead of
					// appending, so repeated refreshes never duplicate addresses.
					data.clear();
				}
				if (address != null) {
					if (address.getContractAddresses() != null) {
						if (address.getContractAddresses() != null) {
							for (Address addressItem : address
									.getContractAddresses()) {
								// Contract addresses are flagged before merging, so they stay
								// marked with isContacts true once mixed with user addresses.
								addressItem.setIsContacts(true);
							}
						}
						// Contract entries go first. For example, 2 contract and 3 user addresses
						// give rows 0–1 contract and rows 2–4 user.
						data.addAll(address.getContractAddresses());
					}
					if (address.getUserAddresses() != null) {
						data.addAll(address.getUserAddresses());
					}
				}
				// An empty result shows the empty view and disables pulling. After that only an
				// AddressEvent with refresh set reloads the list.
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
				// Failure shows the empty view but leaves `data` untouched, so earlier rows stay
				// in the adapter behind it.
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
	 * Resets the empty view's image, message and button on every call. true shows it and turns
	 * pulling off; false hides it and restores pull-down.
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
		if (data != null && position <= data.size()) {
			Address address = (Address) parent.getItemAtPosition(position);
			// Posts the tapped row's Address to every subscriber, then closes this picker.
			EventBus.getDefault().post(new AddressEvent(address, true));
			finish();
		}
	}

	/**
	 * 更新地址列表
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddressEvent(AddressEvent event) {
		// Both flags are checked, so one event can reload the list and also close the screen; the
		// reload is started before finish.
		if (event.isRefresh()) {
			getData();
		}
		if (event.isClose()) {
			finish();
		}
	}
}
