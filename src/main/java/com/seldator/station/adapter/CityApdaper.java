/*
 * Fills a list of cities grouped under letter headings from a list of OpenCityVo, where each item
 * is either a heading or a city. getView reuses rows through a ViewHolder kept in the row's tag,
 * then setHolderData shows either the heading block or the city block. It also sets the divider's
 * left margin from the item's position and its next item.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldator.station.R;
import com.seldator.station.model.OpenCityVo;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.StringUtils;

import java.util.List;

public class CityApdaper extends BaseAdapter {

	List<OpenCityVo> data;
	Context context;
	LayoutInflater inflater;

	public CityApdaper(Context context, List<OpenCityVo> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public OpenCityVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and bound only when the list has none to reuse; a reused row
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_city_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setHolderData(holder, position);
		return convertView;
	}

	private void setHolderData(ViewHolder holder, int position) {
		OpenCityVo item = data.get(position);
		// Both blocks get their visibility set on every call, because a reused row may have shown
		// the other kind of item.
		if (item.isTitle()) {
			holder.llCityTitle.setVisibility(View.VISIBLE);
			holder.rlCityName.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(item.getInitial())) {
				holder.tvCityTitle.setText(item.getInitial());
			} else {
				holder.tvCityTitle.setText("");
			}
		} else {
			holder.llCityTitle.setVisibility(View.GONE);
			holder.rlCityName.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(item.getName())) {
				holder.tvCityName.setText(item.getName());
			} else {
				holder.tvCityName.setText("");
			}

		}
		// The divider runs full width under titles, the last row and the row before a title
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvLine
				.getLayoutParams();
		// For the last row the size check short-circuits, so getLastTitle is not reached. Example
		// with 5 items where item 3 is a title: row 2 gets margin 0 because its next item is a
		// title, and row 1 gets 15dp.
		if (item.isTitle() || position == data.size() - 1
				|| getLastTitle(position)) {
			params.leftMargin = 0;
		} else {
			params.leftMargin = DisplayUtil.dipToPixel(15f);
		}

	}

	private boolean getLastTitle(int position) {
		// Returns whether the next item is a heading; position 0 always gives false.
		if (position > 0 && position <= data.size() - 1) {
			return data.get(position + 1).isTitle();
		} else {
			return false;
		}
	}

	class ViewHolder {
		@BindView(R.id.llCityTitle)
		LinearLayout llCityTitle;
		@BindView(R.id.tvCityTitle)
		TextView tvCityTitle;
		@BindView(R.id.rlCityName)
		RelativeLayout rlCityName;
		@BindView(R.id.tvCityName)
		TextView tvCityName;
		@BindView(R.id.tvLine)
		TextView tvLine;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

}
