/*
 * Writes each note string into an item_coupon_notice row, inflated with the activity and reused
 * through a ViewHolder tag. A null note is shown as empty text, so a recycled row never keeps an
 * earlier note.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;

import java.util.List;

/**
 * Usage notes of one coupon, shown under it when the coupon is expanded; one line per note.
 */
public class CouponNoticeApdaper extends BaseAdapter {
    List<String> data;
    Activity mActivity;
    LayoutInflater inflater;

    public CouponNoticeApdaper(Activity activity, List<String> data) {
        this.data = data;
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a coupon with no notes shows no rows when expanded.
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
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
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_coupon_notice, null);
            holder.tvNotice = (TextView) convertView.findViewById(R.id.tvNotice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        // A null entry becomes an empty string rather than being passed to setText.
        holder.tvNotice.setText(item == null ? "" : item);
        return convertView;
    }

    class ViewHolder {
        TextView tvNotice;
    }
}
