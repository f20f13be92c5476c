/*
 * Shows the user's repair orders as a paged pull-to-refresh list and lets rows still in progress
 * be cancelled. pageNum holds the next page to request: pulling from the top resets it to 1,
 * pulling from the bottom keeps it, and each non-empty response advances it. Page 1 replaces mData
 * and later pages append to it. The adapter is created on the first response and reads mData
 * directly. Tapping a row opens the detail screen for its order ID, and a confirmed cancel posts
 * the cancellation and then marks the row as status "3" locally.
 */
package com.seldator.station.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.OrderDetailType;
import com.seldator.station.model.PageType;
import com.seldator.station.model.RepairAddressType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NormalDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class RepairOrderDetailListActivity extends GActivity{
	private Context mContext;
	private ListView MyListview;
	private MyAdapter mMyAdapter;
	private PullToRefreshListView listview;
	/**
	 * Stays null until the first non-empty page arrives, is replaced whenever page 1 loads and is
	 * appended to for every later page.
	 */
	private List<OrderDetailType> mData;
	/**
	 * Next page to request, starting at 1; after pages 1 and 2 have loaded it is 3.
	 */
	private int pageNum = 1;
	/**
	 * Fixed page size, sent as a string along with pageNum.
	 */
	private int pageSize = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_list);
		initViews();
	}
	
	private void initViews() {
		mContext = this;
		setNavigationTitle(R.string.repair_record_tip);
		listview = (PullToRefreshListView)findViewById(R.id.listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the platform DateUtils imported above, which is why the app's own DateUtils
				// is written with its full name further down.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to 1 makes the next response replace the list; a pull from the end
				// leaves pageNum as it is, so the request asks for the following page.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageNum = 1;
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				}
				getDataList();
			}
		});
		listview.getRefreshableView().setHeaderDividersEnabled(false);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setShowIndicator(false);
		MyListview = listview.getRefreshableView();
		registerForContextMenu(MyListview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the list's adapter at the clicked position, and its order ID
				// is passed to the detail screen.
				OrderDetailType item = (OrderDetailType)parent.getItemAtPosition(position);
				ActivityStartUtils.startRepairDetailActivity(mContext, item.getOrderId());
			}
		});
		getDataList();
	}
	
	private void getDataList(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageNum", ""+pageNum);
		params.put("pageSize", ""+pageSize);
		Biz.getRepariOrderList(mContext, new Biz.Listener() {
			public void onSuccess(JSONObject json) {
				// The "list" and "page" fields are read as strings that default to empty when
				// absent, then parsed into models.
				List<OrderDetailType> rets = JSON.parseArray(json.optString("list",""), OrderDetailType.class);
				PageType pageType = JSON.parseObject(json.optString("page",""),PageType.class);
				// Three outcomes: rows present are stored and advance pageNum (for example page 2
				// with 20 rows appends them and moves to 3), an empty first page shows a no-data
				// toast, and an empty later page shows an end-of-list toast when the page info
				// says nothing more exists; the empty cases leave mData unchanged.
				if(rets != null && rets.size() > 0){
					if(pageNum == 1){
						mData = rets;
					}else{
						// mData is non-null here because pageNum only rises above 1 after a
						// non-empty page has assigned it.
						mData.addAll(rets);
					}
					pageNum ++;
				}else if(pageNum == 1 && (rets == null || rets.size() == 0)){
					ToastUtils.showShortTost(mContext, R.string.no_data);
				}else if(pageType != null && !pageType.isHasMore()){
					ToastUtils.showShortTost(mContext, R.string.endofpage);
				}
				if(mMyAdapter == null){
					mMyAdapter = new MyAdapter();
					listview.setAdapter(mMyAdapter);
				}
				mMyAdapter.notifyDataSetChanged();
				// Every callback, success or failure, ends the refresh so the pull indicator does
				// not stay active.
				listview.onRefreshComplete();
			}
			public void onError(String msg) {
				listview.onRefreshComplete();
			}
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext, msg);
				listview.onRefreshComplete();
			}
		},params);
	}
	
	/**
	 * Returns the given address object in the "obj" extra with RESULT_OK and closes the screen.
	 */
	private void finishResult(RepairAddressType obj){
		Intent intent = new Intent();
		intent.putExtra("obj", obj);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	/**
	 * Builds a new list with entries whose address equals arg's moved to the front, each inserted
	 * at index 0, so matches come out in reverse order: for A, B, C where A and C match, the
	 * result is C, A, B. When args is null or empty, or arg is null, args itself is returned
	 * unchanged.
	 */
	private List<RepairAddressType> excuSort(List<RepairAddressType> args,RepairAddressType arg){
		List<RepairAddressType> temp = new ArrayList<RepairAddressType>();
		if(args!=null && args.size()>0 && arg!=null){
			for (RepairAddressType item : args) {
				if(item.getAddress().equals(arg.getAddress())) {
					temp.add(0, item);
				}else{
					temp.add(item);
				}
			}
		}else{
			temp = args;
		}
		return temp;
	}
	
	
	@Override
	public void onBackPressed() {
		// Closes the screen without calling setResult.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Zero when nothing has loaded yet, so the adapter can exist before mData does.
			return (mData!=null && mData.size()>0)?mData.size():0;
		}

		@Override
		public OrderDetailType getItem(int position) {
			// Only called for positions below getCount, which means mData is non-null here.
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {	
			ViewHolder holder;
			// Each row layout is inflated once and its child views are cached in the tag, so
			// recycled rows skip the lookups.
			if(v == null){
				v = LayoutInflater.from(mContext).inflate(R.layout.activity_repair_list_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) v.findViewById(R.id.tvName);
				holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
				holder.tvOrderName = (TextView) v.findViewById(R.id.tvOrderName);
				holder.tvOrderAddres = (TextView) v.findViewById(R.id.tvOrderAddres);
				holder.tvMakeTime = (TextView) v.findViewById(R.id.tvMakeTime);
				holder.rlCacnelDiv = (RelativeLayout) v.findViewById(R.id.rlCacnelDiv);
				holder.cancelBtn = (TextView) v.findViewById(R.id.cancelBtn);
				v.setTag(holder);
			}else{
				holder = (ViewHolder) v.getTag();
			}
			final OrderDetailType item = mData.get(position);
			// Recycled rows may come from an in-progress order, so the cancel area is hidden first
			// and shown again only for status "1".
			holder.rlCacnelDiv.setVisibility(View.GONE);
			holder.tvName.setText("在线报修");
			// The status is trimmed and compared to "1", "2" and "3", each with its own label and
			// color; any other value gets an empty label and the same color as "3".
			if(item.getStatus().trim().equalsIgnoreCase("1")){
			    holder.tvStatus.setText("受理中");
				holder.tvStatus.setTextColor(Color.parseColor("#f9a018"));
				holder.rlCacnelDiv.setVisibility(View.VISIBLE);
				// A new listener is set on each bind so that a recycled button always cancels the
				// item currently shown in its row.
				holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						cancelDialg(item);
					}
				});
			}else if(item.getStatus().trim().equalsIgnoreCase("2")){
			    holder.tvStatus.setText("已完成");
				holder.tvStatus.setTextColor(Color.parseColor("#60c3ac"));
			}else if(item.getStatus().trim().equalsIgnoreCase("3")){
			    holder.tvStatus.setText("已取消");
				holder.tvStatus.setTextColor(Color.parseColor("#727479"));
			}else{
			    holder.tvStatus.setText("");
				holder.tvStatus.setTextColor(Color.parseColor("#727479"));
			}
			holder.tvOrderName.setText(item.getOrderId());
			holder.tvOrderAddres.setText(item.getAddress());
			// subscribeDate is a string of milliseconds; Long.parseLong throws for null or
			// non-numeric text.
			holder.tvMakeTime.setText(com.seldator.station.util.DateUtils.converDataString1(Long.parseLong(item.getSubscribeDate())));
			return v;
		}	
	}
	
	private void cancelDialg(final OrderDetailType item) {
		new NormalDialog(mContext).setMessage(getString(R.string.cancel_order_tip)).setShowCancel(true, "返回")
				.setShowConfirm(true).setOnNormalDialogListener(new NormalDialog.OnNormalDialogListener() {
					public void onConfirm(Dialog dlg) {
						cancelRepariOrder(item);
					}
					public void onCancel(Dialog dlg) {}
				}).show();
	}
	
	/**
	 * Unlike the detail screen, a successful cancel changes the row in place instead of reloading:
	 * status "3" makes the next bind show that status and hide the cancel area. Server errors are
	 * ignored and network errors are shown in a toast.
	 */
	private void cancelRepariOrder(final OrderDetailType item) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("orderId", item.getOrderId());
		Biz.postCancelRepariOrder(mContext, new Biz.Listener() {
			public void onSuccess(JSONObject json) {
				ToastUtils.showShortTost(mContext, R.string.order_repair_cancel_sccuess);
				item.setStatus("3");
				mMyAdapter.notifyDataSetChanged();
			}
			public void onError(String msg) {}
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext, msg);
			}
		},params);
	}
	
	/**
	 * Holds one row's child views so getView can reuse them through the view tag.
	 */
	public class ViewHolder {
		TextView tvName;// 服务项目名称
		TextView tvStatus;// 记录状态
		TextView tvOrderAddres;
		TextView tvOrderName;
		TextView tvMakeTime;
		RelativeLayout rlCacnelDiv;
		TextView cancelBtn;
	}
	
	/**
	 * Builds three address entries with fixed sample values, each with ID "1"; every entry is
	 * added to the list before its fields are set, which works because the list holds the same
	 * object.
	 */
	private List<RepairAddressType> testData(){
		List<RepairAddressType> list = new ArrayList<RepairAddressType>();
		RepairAddressType item = new RepairAddressType();
		list.add(item);
		item.setId("1");
		item.setAddress("示例市示例区示例路1号1号楼1层101"
				+ "示例市示例区示例路1号1号楼1层101"
				+ "示例市示例区示例路1号1号楼1层101"
				+ "示例市示例区示例路1号1号楼1层101"
				+ "示例市示例区示例路1号1号楼1层101");
		item.setBeginDate("2017-10-13 00:00:00");
		item.setCircleName("CircleName");
		item.setCityName("setCityName");
		item.setContractNo("ZWT-BJ-3000361");
		item.setDistrictName("setDistrictName");
		item.setEndDate("2017-10-13 00:00:00");
		item.setProjectName("projectName");
		item.setRoomName("setRoomName");
		item.setSelected("0");
		item.setState("审核中");
		
		RepairAddressType item1 = new RepairAddressType();
		list.add(item1);
		item1.setId("1");
		item1.setAddress("示例市示例区示例路1号1号楼1层101");
		item1.setBeginDate("2017-10-13 00:00:00");
		item1.setCircleName("CircleName");
		item1.setCityName("setCityName");
		item1.setContractNo("ZWT-BJ-3000361");
		item1.setDistrictName("setDistrictName");
		item1.setEndDate("2017-10-13 00:00:00");
		item1.setProjectName("projectName");
		item1.setRoomName("setRoomName");
		item1.setSelected("0");
		item1.setState("审核中");
		
		RepairAddressType item2 = new RepairAddressType();
		list.add(item2);
		item2.setId("1");
		item2.setAddress("示例市示例区示例路1号1号楼1层101");
		item2.setBeginDate("2017-10-13 00:00:00");
		item2.setCircleName("CircleName");
		item2.setCityName("setCityName");
		item2.setContractNo("ZWT-BJ-3000361");
		item2.setDistrictName("setDistrictName");
		item2.setEndDate("2017-10-13 00:00:00");
		item2.setProjectName("projectName");
		item2.setRoomName("setRoomName");
		item2.setSelected("0");
		item2.setState("审核中");
		return list;
	}
}
