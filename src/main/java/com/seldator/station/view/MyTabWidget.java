package com.seldator.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.exception.CustomException;
import com.seldator.station.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTabWidget extends LinearLayout {

	/**
	 * 标签用的icon Id集合
	 */
	private int[] mDrawableIds = new int[] {
			R.drawable.home_tab,
			R.drawable.home_space,
			R.drawable.home_me
	};
	private List<CheckedTextView> mCheckedList = new ArrayList<CheckedTextView>();
	private List<View> mViewList = new ArrayList<View>();
	private List<TextView> tvCounts = new ArrayList<>();
	private static final String TAG = "MyTabWidget";
	private String[] mLabels;

	public MyTabWidget(Context context) {
		super(context);
		init(context);
	}

	public MyTabWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mLabels = getResources().getStringArray(R.array.bottom_bar_labels);

		// An empty label array builds no tabs; only a log entry is written.
		if (mLabels != null && mLabels.length > 0) {
			init(context);
		} else {
			try {
				throw new CustomException("drawable array is null...");
			} catch (CustomException e) {
				e.printStackTrace();
			} finally{
				LogUtils.i(TAG, MyTabWidget.class.getSimpleName() + " 出错");
			}
		}
	}

	private void init(final Context context) {

		// this layout
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.white);

		// layout inflater
		LayoutInflater inflater = LayoutInflater.from(context);

		// layout params
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// Weight 1 with wrap_content width splits the bar evenly between the tabs.
		params.weight = 1;
		params.gravity = Gravity.CENTER;


		int size = mLabels.length;
		for (int i = 0; i < size; i++) {

			final int index = i;

			View view = inflater.inflate(R.layout.tab_item, null);
			CheckedTextView itemName = (CheckedTextView) view.findViewById(R.id.item_name);
			itemName.setCompoundDrawablesWithIntrinsicBounds(
					null, context.getResources().getDrawable(mDrawableIds[i]), null, null);
			itemName.setText(mLabels[i]);
			TextView tvCount = (TextView) view.findViewById(R.id.tvCount);

			this.addView(view, params);

			// The index stored as the tag is what setTabsDisplay compares against to find the
			// selected tab.
			itemName.setTag(index);

			mCheckedList.add(itemName);
			tvCounts.add(tvCount);
			mViewList.add(view);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The highlight is updated before the listener runs, so the listener already
					// sees the new selection.
					setTabsDisplay(context, index);
					// 支持自定义扩充事件
					if(mTabListener != null){
						mTabListener.onTabSelected(index);
					}
				}
			});
			// The first tab starts out selected.
			if (i == 0) {
				itemName.setChecked(true);
				itemName.setTextColor(getResources().getColor(R.color.textcolor_tab_selected));
			} else {
				itemName.setChecked(false);
				itemName.setTextColor(getResources().getColor(R.color.textcolor));
			}

		}
	}

	public void setIndicateDisplay(Context context, int position, int count) {
		int size = tvCounts.size();
		// Positions without a tab are ignored.
		if(size>position){
			TextView tv = tvCounts.get(position);
			if(count>0){
				tv.setVisibility(View.VISIBLE);
				// Counts above 99 are capped in the text, e.g. 150 shows "99+" and 5 shows "5";
				// zero or negative hides the badge.
				tv.setText("" + (count > 99 ? "99+" : count + ""));
			}else{
				tv.setVisibility(View.GONE);
			}
		}

	}

	public void setTabsDisplay(Context context, int index) {
		int size = mCheckedList.size();
		for (int i = 0; i < size; i++) {
			CheckedTextView checkedTextView = mCheckedList.get(i);
			// The tag is unboxed here, so every tab must have an Integer tag, which init always
			// sets.
			if ((Integer)checkedTextView.getTag() == index) {
				checkedTextView.setChecked(true);
				checkedTextView.setTextColor(getResources().getColor(R.color.textcolor_tab_selected));
			} else {
				checkedTextView.setChecked(false);
				checkedTextView.setTextColor(getResources().getColor(R.color.textcolor));
			}
		}
	}

	public interface OnTabSelectedListener {
		public void onTabSelected(int position);
	}

	private OnTabSelectedListener mTabListener;
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.mTabListener = listener;
	}
}
