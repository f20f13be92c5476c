/*
 * Shows a two-page ViewPager of employee fragments under two tab labels, for the enterprise whose
 * id arrives in the "id" extra; without that id it shows a toast and closes. Tab clicks, the
 * "type" extra and page swipes all lead to switchBtn, which keeps the styling of the two labels
 * matched to the visible page. A red dot is shown from the "flag" extra and hidden once the second
 * tab is styled as selected. Leaving by the back key or the navigation back button posts a
 * TransferEvent with the company-member-change flag set, then finishes.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.eventbus.TransferEvent;
import com.seldator.station.fragment.EmployeeMnsFragment;
import com.seldator.station.fragment.EmployeeMnsResvFragment;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CompanyEmployeeMnsActivity extends GActivity {

	private TextView tvSendKey;
	private TextView tvReceiveKey;
	private ViewPager viewpager;
	private List<Fragment> list;
	private EmployeeMnsFragment employeeMnsFragment;
	private EmployeeMnsResvFragment employeeMnsResvFragment;
	private FragmentManager mFragmentManager;
	private View vRedPoint;
	MyAdpter myAdpter;
	private User user = null;

	private String enterpriseId;

	/**
	 * Returns the id read from the "id" extra in initView; it is null until initView has run.
	 */
	public String getEnterpriseId() {
		return enterpriseId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_mns);
		initView();
	}
	/**
	 * Picks the starting page from the "type" extra: 1 opens the second page, and any other value,
	 * including a missing extra (default 0), opens the first.
	 */
	private void excuJump(){
		int type=getIntent().getIntExtra("type",0);
		if(type==1){
			onTabSelected(1);
		}else{
			onTabSelected(0);
		}
	}

	/**
	 * The steps run in order: the id check comes first so nothing is built for an invalid entry.
	 * The adapter must be set before excuJump, because excuJump moves the pager.
	 * showRedPoint(flag) also runs before excuJump, so with type 1 the dot is shown and then at
	 * once hidden by switchBtn(false).
	 */
	private void initView() {
		enterpriseId = getIntent().getStringExtra("id");
		boolean flag = getIntent().getBooleanExtra("flag", false);
		if (TextUtils.isEmpty(enterpriseId)) {
			ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
			finish();
			return;
		}
		setNavigationTitle(getString(R.string.employee_tip), "", false);
		user = Config.getInstance(this).getUser();
		mFragmentManager = getSupportFragmentManager();
		vRedPoint = findViewById(R.id.vRedPoint);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tvSendKey = (TextView) findViewById(R.id.tvSendKey);
		tvReceiveKey = (TextView) findViewById(R.id.tvReceiveKey);
		tvSendKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabSelected(0);
			}
		});
		tvReceiveKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabSelected(1);
			}
		});

		employeeMnsFragment = new EmployeeMnsFragment();
		employeeMnsResvFragment = new EmployeeMnsResvFragment();
		
		// List order fixes the tab indices: position 0 is employeeMnsFragment (tvSendKey) and
		// position 1 is employeeMnsResvFragment (tvReceiveKey).
		list = new ArrayList<Fragment>();
		list.add(employeeMnsFragment);
		list.add(employeeMnsResvFragment);
		myAdpter = new MyAdpter(mFragmentManager);
		viewpager.setAdapter(myAdpter);
		// Keeps the tab styling right when the user swipes instead of tapping a label.
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						switchBtn(true);
						break;
					case 1:
						switchBtn(false);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		showRedPoint(flag);

		excuJump();
	}
	
	/**
	 * Each call builds a new BadgeView attached to tvReceiveKey and sets its count from the
	 * integer parsed out of count.
	 */
	public void setCount(String count) {
		BadgeView badgeView = new BadgeView(mContext);
		badgeView.setTargetView(tvReceiveKey);
		badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		badgeView.setBadgeCount(Integer.parseInt(count));
	}

	private void showRedPoint(boolean isShow){
		if(isShow){
			vRedPoint.setVisibility(View.VISIBLE);
		}else{
			vRedPoint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * true styles the first label as active and false the second, by swapping text colours and
	 * background drawables between the two labels. Selecting the second tab also hides the red
	 * dot.
	 */
	private void switchBtn(boolean isleft) {
		if (isleft) {
			tvSendKey.setTextColor(Color.parseColor("#ee4351"));
			tvSendKey.setBackgroundResource(R.drawable.bg_carddobo_sendkey1_corners50);
			tvReceiveKey.setTextColor(Color.parseColor("#999999"));
			tvReceiveKey.setBackgroundResource(R.drawable.bg_carddobo_receive2_corners50);
		} else {
			tvSendKey.setTextColor(Color.parseColor("#999999"));
			tvSendKey.setBackgroundResource(R.drawable.bg_carddobo_sendkey2_corners50);
			tvReceiveKey.setTextColor(Color.parseColor("#ee4351"));
			tvReceiveKey.setBackgroundResource(R.drawable.bg_carddobo_receive1_corners50);
			showRedPoint(false);
		}
	}

	/**
	 * switchBtn is also called directly because ViewPager reports onPageSelected only when the
	 * page actually changes. Without this call, choosing the tab that is already showing would
	 * leave its styling unchanged.
	 */
	private void onTabSelected(int tabIndex) {
		viewpager.setCurrentItem(tabIndex, true);
		switchBtn((tabIndex == 0));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id){

			default:
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		onBackup();
	}

	@Override
	protected void onClickNavigationBackAction(View backBtn) {
		onBackup();
	}

	/**
	 * The event is posted before finish() so that subscribers learn about possible member changes
	 * whatever way the screen was left.
	 */
	private void onBackup() {
		TransferEvent event = new TransferEvent();
		event.setCompanyMemberChange(true);
		EventBus.getDefault().post(event);
		finish();
	}

	/**
	 * Serves the fragments from list by position; the page count is the list size, two here.
	 */
	public class MyAdpter extends FragmentPagerAdapter {

		public MyAdpter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * 获取数据列表
	 */
	private void getDataList() {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("page", "1");
		params.put("pageNum", "20");
		params.put("type", "1");
		Biz.getCardReciveRequestList(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				json.optInt("totalPage");
				int unReadNum = json.optInt("unReadNum");
				if (unReadNum > 99) {
					setCount("99+");
				}else {
					setCount(""+unReadNum);
				}
			}
			@Override
			public void onError(String error) {
			}
			@Override
			public void onNetWorkError(String message) {
				ToastUtils.showShortTost(mContext,message);
			}
		}, params);
	}
}
