/*
 * Draws the background strip beside the time labels, one row per time slot. A slot with status 1
 * gets a white row with a visible divider; any other status paints both row and divider in the app
 * background. The divider shows only on even rows, the rows BookTimeAdapter labels, and only the
 * last row adds a bottom line.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.MettingTime;

import java.util.ArrayList;

public class BookTimeLineAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<MettingTime> data = new ArrayList<>();

    public BookTimeLineAdapter(Activity activity) {
        this.mActivity = activity;


    }


    public void setData(ArrayList<MettingTime> list) {
        this.data = list;
    }

    @Override
    public int getCount() {
        // There is no extra closing row here, so for the same data this list has one row fewer
        // than BookTimeAdapter.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mActivity, R.layout.book_time_line_item, null);
            viewHolder.bg = (RelativeLayout) view.findViewById(R.id.bg);
            viewHolder.line = (TextView) view.findViewById(R.id.line);
            viewHolder.bottom_line = (TextView) view.findViewById(R.id.bottom_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        hideData(viewHolder, i);
        return view;
    }

    private void hideData(ViewHolder viewHolder, int i) {
        MettingTime vo = data.get(i);

        // Each branch sets both colors, because recycled rows would otherwise keep another slot's
        // colors.
        if (vo.getStatus() == 1) {
            viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            viewHolder.line.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.ninside));
        } else {
            viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_bg));
            viewHolder.line.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_bg));
        }
        if (i % 2 == 0) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }
        // Only the last slot shows bottom_line; the else branch hides it again on recycled rows.
        if (i == (data.size()-1)) {
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
            viewHolder.bottom_line.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));
        } else {
            viewHolder.bottom_line.setVisibility(View.GONE);
        }


    }


    class ViewHolder {
        RelativeLayout bg;
        TextView line, bottom_line;
    }
}
