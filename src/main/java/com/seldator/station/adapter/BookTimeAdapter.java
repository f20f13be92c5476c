/*
 * Draws a column of time labels for a list of time slots, plus one closing row showing the last
 * slot's end time. setTime stores the chosen start and end row indexes and redraws; rows between
 * them, inclusive, take the highlight color. Normally only even rows carry a start-time label. The
 * chosen start and end rows always get a label, so an odd boundary row shows only the part of its
 * start time from the colon on.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.MettingTime;
import com.seldator.station.util.ALog;
import com.seldator.station.util.DisplayUtil;

import java.util.ArrayList;

public class BookTimeAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<MettingTime> data = new ArrayList<>();
    /**
     * Row indexes into data for the chosen range, set by setTime; both are 0 until it is called.
     */
    int endTime, startTime;

    public BookTimeAdapter(Activity activity) {
        this.mActivity = activity;
    }


    public void setData(ArrayList<MettingTime> list) {
        this.data = list;
    }

    /**
     * Callers pass row positions, not times. The closing row counts as index data.size().
     */
    public void setTime(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row more than the data, for the closing time label. A null or empty list shows
        // nothing, but getView still reads data.size().
        return data == null || data.isEmpty() ? 0 : data.size() + 1;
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
            view = View.inflate(mActivity, R.layout.book_time_item, null);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.bg = (RelativeLayout) view.findViewById(R.id.bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only the extra last row has i equal to data.size(), and it reads the slot before it.
        if (i >= data.size()) {
            moreData(viewHolder, i);
        } else {
            hideData(viewHolder, i);
        }
        return view;
    }

    private void moreData(ViewHolder viewHolder, int i) {
        // For example, with 4 slots the closing row is i = 4 and shows slot 3's end time. It is
        // highlighted only when endTime is 4.
        MettingTime vo = data.get(i - 1);
        viewHolder.name.setText(vo.getEndTime());
        viewHolder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));


        if (endTime == i) {
            viewHolder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.color_009a81));
        }
    }

    private void hideData(ViewHolder viewHolder, int i) {
        MettingTime vo = data.get(i);
        // Odd rows are left blank, so a label appears every second slot.
        if (i % 2 == 0) {
            viewHolder.name.setText(vo.getStartTime());
        } else {
            viewHolder.name.setText("");
        }

        ALog.e("start "+startTime+" end "+endTime+" pos "+i+"   "+data.size());

        // The color is reset on every bind because rows are recycled. This check runs after the
        // text is set and before the endpoint override.
        if (i >= startTime && i <= endTime) {
            viewHolder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.color_009a81));
        } else {
            viewHolder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));
        }


        if (i == startTime || i == endTime) {
            if (i % 2 == 0) {
                viewHolder.name.setText(vo.getStartTime());
            } else {
                // The substring starts at the colon and keeps it, so a start time of "09:30" shows
                // ":30".
                viewHolder.name.setText(vo.getStartTime().substring(vo.getStartTime().indexOf(":")));
            }
        }


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.bg.getLayoutParams();
        // Only the first row gets a 10 dp top margin; every other row is set back to 0.
        if (i == 0) {
            lp.topMargin = DisplayUtil.dipToPixel(10);
        } else {
            lp.topMargin = 0;
        }

    }


    class ViewHolder {
        TextView name;
        RelativeLayout bg;
    }
}
