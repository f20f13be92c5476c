/*
 * Shows two record lists, sent keys and received keys, as fragments in R.id.center_layout, and
 * switches between them with two tab labels. onCreate builds the views and selects tab 0. Each tab
 * click runs onTabSelected, which hides every fragment the manager holds, restyles the tabs
 * through switchBtn, and then either adds the chosen fragment under its tag or shows the one
 * already there. The two fragment fields record whether a fragment has been created, so each is
 * added at most once per instance. The navigation button tvRecord is visible only on the send tab
 * and toggles the send fragment's edit mode.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.fragment.ReceiveKeyRecordFragment;
import com.seldator.station.fragment.SendKeyRecordFragment;
import com.seldator.station.model.GRoomKeyType;

import java.util.ArrayList;
import java.util.List;

public class SendKeyRecordActivity extends GActivity {
	TextView tvSendKey;
	TextView tvReceiveKey;
	TextView tvRecord;
	SendKeyRecordFragment mSendKeyFragment;
	ReceiveKeyRecordFragment mReceiveKeyFragment;

	private FragmentManager mFragmentManager;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carddbo_sendkey_record);
		mContext = this;
		initView();

		// This must run after initView, because onTabSelected uses mFragmentManager and the tab
		// views that initView sets.
		onTabSelected(0);
	}

	private void initView() {

		setNavigationTitle(R.string.card_send_key_record_titles, R.string.msg_tip, false);

		mFragmentManager = getSupportFragmentManager();
		// Looking fragments up by tag picks up those the manager restored after the activity was
		// recreated, so onTabSelected shows them instead of adding a second copy under the same
		// tag.
		mSendKeyFragment = (SendKeyRecordFragment) mFragmentManager.findFragmentByTag("sendKeyRecord");
		mReceiveKeyFragment = (ReceiveKeyRecordFragment) mFragmentManager.findFragmentByTag("receiveKeyRecord");

		tvSendKey = (TextView) findViewById(R.id.tvSendKey);
		tvReceiveKey = (TextView) findViewById(R.id.tvReceiveKey);
		tvRecord = (TextView) findViewById(R.id.tvRecord);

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
			if (mSendKeyFragment != null) {
				// The fragment reports its edit state back through onStatus: true sets the first
				// label and false sets the second.
				mSendKeyFragment.excuEdit(new SendKeyRecordFragment.OnBarStatus() {

					@Override
					public void onStatus(boolean statuss) {
						tvRecord.setText((statuss == true ? "完成" : "管理"));
					}
				});
			}
			break;

		default:
			break;
		}
	}

	private void switchBtn(boolean isleft) {
		if (isleft) {
			// The selected tab gets #ee4351 text and its first background, the other gets #999999
			// and its second. tvRecord becomes INVISIBLE rather than GONE on the receive tab, so
			// it keeps its space in the layout.
			tvRecord.setVisibility(View.VISIBLE);
			tvSendKey.setTextColor(Color.parseColor("#ee4351"));
			tvSendKey.setBackgroundResource(R.drawable.bg_carddobo_sendkey1_corners50);
			tvReceiveKey.setTextColor(Color.parseColor("#999999"));
			tvReceiveKey.setBackgroundResource(R.drawable.bg_carddobo_receive2_corners50);
		} else {
			tvRecord.setVisibility(View.INVISIBLE);
			tvSendKey.setTextColor(Color.parseColor("#999999"));
			tvSendKey.setBackgroundResource(R.drawable.bg_carddobo_sendkey2_corners50);
			tvReceiveKey.setTextColor(Color.parseColor("#ee4351"));
			tvReceiveKey.setBackgroundResource(R.drawable.bg_carddobo_receive1_corners50);
		}
	}

	private void onTabSelected(int position) {
		// One transaction hides everything and then adds or shows the target, so only the chosen
		// fragment is visible once it commits.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		hideFragments(ft);
		switch (position) {
		case 0:
			switchBtn(true);
			if (mSendKeyFragment == null) {
				mSendKeyFragment = new SendKeyRecordFragment();
				ft.add(R.id.center_layout, mSendKeyFragment, "sendKeyRecord");
			} else {
				ft.show(mSendKeyFragment);
			}
			break;
		case 1:
			switchBtn(false);
			if (mReceiveKeyFragment == null) {
				mReceiveKeyFragment = new ReceiveKeyRecordFragment();
				ft.add(R.id.center_layout, mReceiveKeyFragment, "receiveKeyRecord");
			} else {

				ft.show(mReceiveKeyFragment);
			}
			break;
		// Any other position still hides all fragments and commits, which leaves no fragment
		// shown.
		default:
			break;
		}
		// commitAllowingStateLoss lets the switch run even after the activity state has been
		// saved. The change may then be missing if the activity is restored from that saved state.
		ft.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		List<Fragment> fragments = mFragmentManager.getFragments();
		// The null check covers a manager that returns no fragment list.
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			// Null entries are skipped, and fragments that are already hidden are left alone.
			if (fragment != null && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}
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

		g.setRoomNo("10001");
		g.setRoomName("a1001");
		g.setIsAdmin("1");

		g.setCompanyName("北京");
		g.setCommunityName("社区");
		g.setBuildingName("a");

		GRoomKeyType g1 = new GRoomKeyType();
		list.add(g1);
		g1.setId("1");

		g1.setRoomNo("10001");
		g1.setRoomName("a1001");
		g1.setIsAdmin("1");

		g1.setCompanyName("北京");
		g1.setCommunityName("社区");
		g1.setBuildingName("a");
		GRoomKeyType g11 = new GRoomKeyType();
		list.add(g11);
		g11.setId("1");

		g11.setRoomNo("10001");
		g11.setRoomName("a1001");
		g11.setIsAdmin("1");

		g11.setCompanyName("北京");
		g11.setCommunityName("社区");
		g11.setBuildingName("a");

		GRoomKeyType g111 = new GRoomKeyType();
		list.add(g111);
		g111.setId("1");

		g111.setRoomNo("10001");
		g111.setRoomName("a1001");
		g111.setIsAdmin("1");

		g111.setCompanyName("北京");
		g111.setCommunityName("社区");
		g111.setBuildingName("a");

		return list;

	}
}
