/*
 * Shows a row of booking dates with one cell per BookMettingTop, and draws the selected cell in
 * reversed colors. A cell is labelled 今天 or 明天 when its date is today or tomorrow; otherwise it
 * shows the weekday, with the date as month and day below. Tapping a cell first reports its
 * position to the listener. It then clears every item's select flag, marks the tapped item and
 * redraws all cells, so exactly one item is selected after a tap.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.BookMettingTop;
import com.seldator.station.util.ALog;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;

//日期适配器
public class BookMettingTopAdapter extends RecyclerView.Adapter<BookMettingTopAdapter.MyViewHolder> {

    Activity mActivity;
    ArrayList<BookMettingTop> data = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};


    public BookMettingTopAdapter(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * Keeps the caller's list itself and does not notify. The click handler writes select flags
     * into these same objects.
     */
    public void setData(ArrayList<BookMettingTop> datas) {
        this.data = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.onItemClickListener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.book_top_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        BookMettingTop vo = data.get(position);
        // Both branches set all three colors because holders are recycled and would otherwise keep
        // the previous cell's colors.
        if (vo.isSelect()) {
            holder.bg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.nlstfont));
            holder.date.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            holder.week.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            holder.bg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            holder.date.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont));
            holder.week.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont));
        }
        String dayStr = "";
        // A booking date of zero or less skips the today/tomorrow check and falls back to the
        // weekday label.
        if (vo.getBookingDate() > 0) {
            String today = DateUtils.converDataStringCenter(System.currentTimeMillis());
            String day = DateUtils.converDataStringCenter(vo.getBookingDate());
            if (StringUtils.equals(today, day)) {
                dayStr = "今天";
            } else {
                // Subtracts one day of milliseconds (86,400,000) and compares the shifted date
                // with today's date string. For a booking date on day N+1, the shifted date is day
                // N, which matches when today is day N, so the cell reads 明天.
                String day1 = DateUtils.converDataStringCenter(vo.getBookingDate() - (24 * 60 * 60 * 1000));
                ALog.e("day    " + position + "    " + day1);
                if (StringUtils.equals(today, day1)) {
                    dayStr = "明天";
                }
            }
        }
        if (dayStr.isEmpty()) {
            holder.week.setText(DateUtils.getWeek(vo.getWeek()));
        } else {
            holder.week.setText(dayStr);
        }
        holder.date.setText(DateUtils.converDataMMDD(vo.getBookingDate()));

        // The handler captures the position at bind time. notifyDataSetChanged rebinds every cell,
        // which refreshes the captured positions as well.
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                // The listener has already run by this point, so it saw the old flags. Clearing
                // all flags before setting the tapped one keeps the selection to a single item.
                for (BookMettingTop vo : data) {
                    vo.setSelect(false);
                }
                data.get(position).setSelect(true);
                BookMettingTopAdapter.this.notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView week;
        TextView date;
        LinearLayout bg;

        public MyViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.tvDate);
            week = (TextView) view.findViewById(R.id.tvWeek);
            bg = (LinearLayout) view.findViewById(R.id.llBookBg);
        }
    }

    /**
     * Receives the adapter position of the tapped date.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
