/*
 * Lists a user's coupons and can also act as a picker. getView reuses rows through the ViewHolder
 * tag, and setHolderData writes the coupon's value, unit, labels, validity range, selection mark,
 * notice panel and status badge, greying out the texts for some statuses. State lives on the items
 * and on the adapter: each CouponVo's showNotice flag decides which notice panel is open, and
 * selectId marks the chosen coupon. With canSelect set, tapping a coupon records it, posts a
 * CouponSelectEvent on the default EventBus and finishes the hosting activity.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldator.station.R;
import com.seldator.station.eventbus.CouponSelectEvent;
import com.seldator.station.model.CouponStatus;
import com.seldator.station.model.CouponVo;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.view.MyListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponApdaper extends BaseAdapter {

	List<CouponVo> data;
	Activity mActivity;
	LayoutInflater inflater;
	/**
	 * Off by default, so a tap on a coupon does nothing until setCanSelect(true) is called.
	 */
	boolean canSelect = false;
	/**
	 * Coupon number of the chosen coupon; its row shows the ivSelect mark.
	 */
	String selectId;

	public CouponApdaper(Activity activity, List<CouponVo> data) {
		this.data = data;
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
	}

	public void setCanSelect(boolean canSelect) {
		this.canSelect = canSelect;
	}

	public void setSelectId(String selectId){
		this.selectId =selectId;
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public CouponVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.coupon_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setHolderData(holder, position);
		return convertView;
	}

	private void setHolderData(ViewHolder holder, int position) {
		// The item is final so the click listeners below act on the coupon bound here.
		final CouponVo item = data.get(position);
		//选中
		if (StringUtils.equals(selectId, item.getCouponNo())) {
			holder.ivSelect.setVisibility(View.VISIBLE);
		}else{
			holder.ivSelect.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(item.getDenomination())) {
			holder.tvSaleTime.setText(item.getDenomination());
		} else {
			holder.tvSaleTime.setText("");
		}
		if (!StringUtils.isEmpty(item.getUnit())) {
			holder.tvUnit.setText(item.getUnit());
		} else {
			// A missing unit falls back to a fixed default text instead of a blank.
			holder.tvUnit.setText("小时");
		}
		if (!StringUtils.isEmpty(item.getLabel1())) {
			holder.tvUseTime.setText(item.getLabel1());
			holder.tvUseTime.setVisibility(View.VISIBLE);
		} else {
			holder.tvUseTime.setText("");
			holder.tvUseTime.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(item.getName())) {
			holder.tvName.setText(item.getName());
		} else {
			holder.tvName.setText("");
		}
		// Both validity times must be positive; otherwise the range text is cleared.
		if (item.getValidStartTime() > 0 && item.getValidEndTime() > 0) {
			holder.tvLimit.setText(DateUtils.converDataString1(item
					.getValidStartTime())
					+ " - "
					+ DateUtils.converDataString1(item.getValidEndTime()));
		} else {
			holder.tvLimit.setText("");
		}
		if (item.isShowNotice()) {
			// A new CouponNoticeApdaper is built from the coupon's instructions on each bind of an
			// expanded row.
			holder.lvNotice
					.setAdapter(new CouponNoticeApdaper(mActivity, item
							.getInstructions()));
			holder.ivNotice.setImageResource(R.mipmap.coupon_notice_up);
			holder.lvNotice.setVisibility(View.VISIBLE);
		} else {
			holder.ivNotice.setImageResource(R.mipmap.coupon_notice_down);
			holder.lvNotice.setVisibility(View.GONE);
		}
		if (item.getStatus() != null) {
			CouponStatus status = item.getStatus();
			// Codes 3 and 4 each show their own badge and grey out the texts. Code 2 and any other
			// code hide the badge and use normal colours. A null status changes neither.
			switch (status.getCode()) {
			case 2:
				holder.ivStatus.setVisibility(View.GONE);
				setEnable(true, holder);
				break;
			case 3:
				holder.ivStatus.setVisibility(View.VISIBLE);
				holder.ivStatus.setImageResource(R.mipmap.icon_coupon_time);
				setEnable(false, holder);
				break;
			case 4:
				holder.ivStatus.setVisibility(View.VISIBLE);
				holder.ivStatus.setImageResource(R.mipmap.icon_coupon_use);
				setEnable(false, holder);
				break;
			default:
				setEnable(true, holder);
				holder.ivStatus.setVisibility(View.GONE);
				break;
			}
		}
		holder.llNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening one coupon's notice first closes all the others, so at most one panel is
				// open; tapping an open one closes it. The whole list is then redrawn.
				if (item.isShowNotice()) {
					item.setShowNotice(false);
				} else {
					for (CouponVo couponVo : data) {
						couponVo.setShowNotice(false);
					}
					item.setShowNotice(true);
				}
				notifyDataSetChanged();
			}
		});
		holder.rlCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelect){
					// The selection is stored and redrawn before the event is posted and the
					// activity closes.
					setSelectId(item.getCouponNo());
					notifyDataSetChanged();
					EventBus.getDefault().post(new CouponSelectEvent(item, true ));
					mActivity.finish();
				}
			}
		});


	}

	/**
	 * Enabled rows use accent colours for the value, unit and label, with their own colours for
	 * the dates and name. Disabled rows use one hint colour for all five texts.
	 */
	private void setEnable(boolean isEnable, ViewHolder holder) {
		if (isEnable) {
			holder.tvSaleTime.setTextColor(ContextCompat.getColor(mActivity,
					R.color.color_e5404e));
			holder.tvUnit.setTextColor(ContextCompat.getColor(mActivity,
					R.color.color_e5404e));
			holder.tvUseTime.setTextColor(ContextCompat.getColor(mActivity,
					R.color.color_e5404e));
			holder.tvLimit.setTextColor(ContextCompat.getColor(mActivity,
					R.color.nfont2));
			holder.tvName.setTextColor(ContextCompat.getColor(mActivity,
					R.color.color_2a2a2a));
		} else {
			holder.tvSaleTime.setTextColor(ContextCompat.getColor(mActivity,
					R.color.nlfont_hit));
			holder.tvUnit.setTextColor(ContextCompat.getColor(mActivity,
					R.color.nlfont_hit));
			holder.tvUseTime.setTextColor(ContextCompat.getColor(mActivity,
					R.color.nlfont_hit));
			holder.tvLimit.setTextColor(ContextCompat.getColor(mActivity,
					R.color.nlfont_hit));
			holder.tvName.setTextColor(ContextCompat.getColor(mActivity,
					R.color.nlfont_hit));
		}
	}

	class ViewHolder {
		@BindView(R.id.tvSaleTime)
		TextView tvSaleTime;
		@BindView(R.id.tvUnit)
		TextView tvUnit;
		@BindView(R.id.tvUseTime)
		TextView tvUseTime;
		@BindView(R.id.tvName)
		TextView tvName;
		@BindView(R.id.tvLimit)
		TextView tvLimit;
		@BindView(R.id.ivSelect)
		ImageView ivSelect;
		@BindView(R.id.ivStatus)
		ImageView ivStatus;
		@BindView(R.id.llNotice)
		LinearLayout llNotice;
		@BindView(R.id.ivNotice)
		ImageView ivNotice;
		@BindView(R.id.lvNotice)
		MyListView lvNotice;
		@BindView(R.id.rlCoupon)
		RelativeLayout rlCoupon;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
