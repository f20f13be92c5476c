package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.fragment.ReceiveKeyFragment;
import com.seldator.station.fragment.SendKeyFragment;
import com.seldator.station.model.GRoomKeyType;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class SendKeyActivity extends GActivity {
	private TextView tvSendKey;
	private TextView tvReceiveKey;
	private SendKeyFragment mSendKeyFragment;
	private ReceiveKeyFragment mReceiveKeyFragment;

	private FragmentManager mFragmentManager;
	private User user = null;
	private Context context;

	// last
	private int mIndex = 0;

	private BadgeView badge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carddbo_sendkey);
		context = this;
		user = Config.getInstance(this).getUser();
		initView();
		excuJump();
		getDataList();
	}

	private void excuJump() {
		int type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			onTabSelected(1);
		} else {
			onTabSelected(0);
		}
	}

	private void initView() {
		setNavigationTitle(R.string.send_key_tip, R.string.key_record, false);
		mFragmentManager = getSupportFragmentManager();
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
	}

	@Override
	protected void onClickNavigationBtnAction(View v) {
		switch (v.getId()) {
		case R.id.tvRecord:
			Intent intent = new Intent(context, SendKeyRecordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void setCount(String count) {
		if (!TextUtils.isEmpty(count)&&!count.equalsIgnoreCase("0")) {
			BadgeView badgeView = new BadgeView(mContext);
			badgeView.setTargetView(tvReceiveKey);
			badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			try {
				badgeView.setBadgeCount(Integer.parseInt(count));
			} catch (NumberFormatException e) {
				// non-numeric counts such as "99+" are shown as text
				badgeView.setText(count);
			}
		}
	}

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
		}
	}

	private void onTabSelected(int position) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		hideFragments(ft);
		switch (position) {
		case 0:
			switchBtn(true);
			if (mSendKeyFragment == null) {
				mSendKeyFragment = new SendKeyFragment();
				ft.add(R.id.center_layout, mSendKeyFragment);
			} else {
				ft.show(mSendKeyFragment);
			}
			break;
		case 1:
			switchBtn(false);
			if (mReceiveKeyFragment == null) {
				mReceiveKeyFragment = new ReceiveKeyFragment();
				mReceiveKeyFragment.setOnChanageListener(new OnChanageListener() {

					@Override
					public void count(String count) {
						setCount(count);

					}
				});
				ft.add(R.id.center_layout, mReceiveKeyFragment);
			} else {
				ft.show(mReceiveKeyFragment);
			}
			break;
		default:
			break;
		}
		mIndex = position;
		ft.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		List<Fragment> fragments = mFragmentManager.getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment.isVisible()) {
				transaction.hide(fragment);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		super.onClick(v);
	}

	/**
	 * 接收回调 Inteface
	 */

	public interface OnChanageListener {
		public abstract void count(String count);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private List<GRoomKeyType> getTest() {
		List<GRoomKeyType> list = new ArrayList<GRoomKeyType>();
		GRoomKeyType g = new GRoomKeyType();
		list.add(g);
		g.setId("1");
		g.setRoomId("1111");
		g.setRoomNo("10001");
		g.setRoomName("a1001");
		g.setIsAdmin("1");

		g.setCompanyName("北京");
		g.setCommunityName("社区");
		g.setBuildingName("a");

		GRoomKeyType g1 = new GRoomKeyType();
		list.add(g1);
		g1.setId("1");
		g1.setRoomId("1111");
		g1.setRoomNo("10001");
		g1.setRoomName("a1001");
		g1.setIsAdmin("1");

		g1.setCompanyName("北京");
		g1.setCommunityName("社区");
		g1.setBuildingName("a");
		GRoomKeyType g11 = new GRoomKeyType();
		list.add(g11);
		g11.setId("1");
		g11.setRoomId("1111");
		g11.setRoomNo("10001");
		g11.setRoomName("a1001");
		g11.setIsAdmin("1");

		g11.setCompanyName("北京");
		g11.setCommunityName("社区");
		g11.setBuildingName("a");

		GRoomKeyType g111 = new GRoomKeyType();
		list.add(g111);
		g111.setId("1");
		g111.setRoomId("1111");
		g111.setRoomNo("10001");
		g111.setRoomName("a1001");
		g111.setIsAdmin("1");

		g111.setCompanyName("北京");
		g111.setCommunityName("社区");
		g111.setBuildingName("a");

		return list;

	}

	/**
	 * 获取keyList
	 */

	private void getDataList() {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("page", "1");
		params.put("pageNum", "20");
		params.put("type", "1");
		Biz.getCardReciveRequestList(context, new Biz.Listener() {

			@Override
			public void onSuccess(JSONObject result) {
				int totalPage=result.optInt("totalPage");
				int totalPageCnt=result.optInt("unReadNum");
				if(totalPageCnt>99){
					setCount("99+");
				}else {
					setCount(totalPageCnt+"");
				}
				
			}

			@Override
			public void onError(String error) {

			}

			@Override
			public void onNetWorkError(String error) {
				ToastUtils.showShortTost(context, error);

			}
		}, params);
	}
}
