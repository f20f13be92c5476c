/*
 * Fills a month grid of DateEntity cells and checks each day against a list of BookMettingTop
 * booking days. Cells from other months are blanked and cannot be clicked. Days in the shown month
 * display their number, a today marker, a "fully booked" or "not bookable" label, and a highlight
 * when preselected or last clicked. A day maps into bookData through the offset firstForData, the
 * number of days from the first booking day to day 1 of the month, so its index is firstForData +
 * day - 1. The offset is set only when the day 1 cell is bound, so that cell must be bound before
 * the later days for their status to match.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.BookMettingTop;
import com.seldator.station.model.DateEntity;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;

/**
 * 日历数据适配器
 */
public class CalendarRecycleViewAdapter extends RecyclerView.Adapter<CalendarRecycleViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Grid entries; any entry whose month differs from the month field is drawn blank.
     */
    private ArrayList<DateEntity> mDateEntityList;
    private OnItemListener mItemListener;
    private int month;
    DateEntity clickEntity;
    /**
     * Index into bookData of the preselected day; stays -1 until setBookData finds one.
     */
    int selectPosition = -1;
    ArrayList<BookMettingTop> bookData = new ArrayList<>();
    String nowDate;

    /**
     * Days from bookData's first booking day to day 1 of the shown month, which can be negative;
     * setFirstForData computes it.
     */
    private int firstForData = 0;

    /**
     * A null list is ignored and leaves the earlier data and selection in place. The adapter is
     * not notified here.
     */
    public void setBookData(ArrayList<BookMettingTop> dateData) {
        if (dateData != null) {
            this.bookData = dateData;
        } else {
            return;
        }
        int select = -1;
        // Finds the first item flagged as selected, then the first item from there on with status
        // 1. For example, with the flag on index 2, status 2 at index 2 and status 1 at index 3,
        // selectPosition becomes 3. If nothing matches, selectPosition keeps its earlier value.
        for (int i = 0; i < dateData.size(); i++) {
            BookMettingTop vo = dateData.get(i);
            if (vo.isSelect()) {
                select = i;
            }
            if (select >= 0 && vo.getStatus() == 1) {
                selectPosition = i;
                break;
            }
        }
    }


    public void setClickEntity(DateEntity clickEntity) {
        this.clickEntity = clickEntity;
    }

    /**
     * Every cell is redrawn, since whether a cell is blank or live depends on the month.
     */
    public void setMonth(int month) {
        this.month = month;
        notifyDataSetChanged();
    }

    public CalendarRecycleViewAdapter(Context context, ArrayList<DateEntity> dateEntityList) {
        mContext = context;
        mDateEntityList = dateEntityList;
        // Today's date string, compared in onBindViewHolder against each cell's zero-padded
        // year/month/day joined by slashes.
        nowDate = DateUtils.converDataString1(System.currentTimeMillis());
    }

    @Override
    public CalendarRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CalendarRecycleViewAdapter.ViewHolder viewHolder, int i) {
        final DateEntity entity = mDateEntityList.get(i);
        // Cells of other months take the else branch, which also removes their click listener.
        if (month == entity.month) {
            viewHolder.tv_day.setText(String.valueOf(entity.day));
            if (entity.day == 1) {
                setFirstForData(entity);
            }

            if (mItemListener != null && month == entity.month) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With booking data loaded, taps on days outside the booking range are
                        // dropped. With no booking data, every day of the month reaches the
                        // listener.
                        if (bookData != null && bookData.size() > 0) {
                            int position =firstForData+entity.day-1;
                            if(position<0||position>=bookData.size()){
                                return;
                            }
                        }
                        mItemListener.onItemClick(entity);
                    }
                });
            }

            // Both markers are hidden first so a recycled cell never keeps the previous day's
            // marks.
            viewHolder.tv_today.setVisibility(View.INVISIBLE);
            viewHolder.tv_full.setVisibility(View.INVISIBLE);
            String date = (int2String(entity.year) + "/" + int2String(entity.month) + "/" + int2String(entity.day));
            if (StringUtils.equals(nowDate, date)) {
                viewHolder.tv_today.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_today.setVisibility(View.INVISIBLE);
            }
            // "Fully booked" is checked before "not bookable"; both grey out the day number.
            if (isFull(entity)) {
                viewHolder.tv_full.setVisibility(View.VISIBLE);
                viewHolder.tv_full.setText("已约满");
                viewHolder.tv_day.setTextColor(ContextCompat.getColor(mContext, R.color.color_7f8a9a));
            } else if (isNoEnable(entity)) {
                viewHolder.tv_full.setVisibility(View.VISIBLE);
                viewHolder.tv_full.setText("不可约");
                viewHolder.tv_day.setTextColor(ContextCompat.getColor(mContext, R.color.color_7f8a9a));
            } else {
                viewHolder.tv_full.setVisibility(View.INVISIBLE);
                viewHolder.tv_day.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont));
            }

            // Selection colors are applied after the status colors, so a selected day's number
            // turns white whatever its status. Unselected cells keep the day color chosen above.
            if(isSelect(entity)||isClick(entity,clickEntity)){
                viewHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.nlstfont));
                viewHolder.tv_day.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                viewHolder.tv_today.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                viewHolder.tv_full.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }else{
                viewHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                viewHolder.tv_today.setTextColor(ContextCompat.getColor(mContext, R.color.color_7f8a9a));
                viewHolder.tv_full.setTextColor(ContextCompat.getColor(mContext, R.color.color_7f8a9a));
            }

        } else {
            viewHolder.tv_day.setText("");
            viewHolder.tv_full.setText("");
            viewHolder.tv_today.setText("");
            viewHolder.bgLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    private void setFirstForData(DateEntity entity) {
        if (bookData == null || bookData.size() == 0) {
            return;
        }
        BookMettingTop vo = bookData.get(0);
        // entity.date is read as a yyyyMMdd date.
        long entity_long = DateUtils.formatToLong("" + entity.date, "yyyyMMdd");

        // Integer division by one day of milliseconds. For example, if the first booking day is
        // the 15th, day 1 of that month gives firstForData -14. Day 20 then maps to -14 + 20 - 1 =
        // 5, the sixth booking day.
        firstForData = (int) ((entity_long - vo.getBookingDate()) / (24 * 60 * 60 * 1000));
    }


    /**
     * Status 2 at the mapped index means fully booked; days outside the range are never full.
     */
    private boolean isFull(DateEntity entity) {
        if (bookData != null && bookData.size() != 0) {
            int position = firstForData + entity.day - 1;
            if (position >= 0 && position < bookData.size()) {
                BookMettingTop vo = bookData.get(position);
                if (vo.getStatus() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    // 有预约数据时，超出数据范围的日期也视为不可约
    private boolean isNoEnable(DateEntity entity) {
        if (bookData != null && bookData.size() != 0) {
            int position = firstForData + entity.day - 1;
            if (position >= 0 && position < bookData.size()) {
                BookMettingTop vo = bookData.get(position);
                if (vo.getStatus() != 3) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True only for the day whose mapped index equals selectPosition; while selectPosition is -1
     * no day matches.
     */
    private boolean isSelect(DateEntity entity) {
        if (bookData != null && bookData.size() != 0) {
            int position = firstForData + entity.day - 1;
            if (position >= 0 && position < bookData.size()) {
                if(position==selectPosition){
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Matches on year, month and day, so a clicked day from another month's grid is not
     * highlighted by day number alone. A null clickEntity highlights nothing.
     */
    private boolean isClick(DateEntity e,DateEntity c) {
        if (e == null||c==null) {
            return false;
        }

        if (e.year == c.year && e.month == c.month && e.day == c.day) {
            return true;
        }
        return false;
    }


    /**
     * 1转01
     */
    private String int2String(int i) {
        return i > 9 ? "" + i : "0" + i;
    }

    @Override
    public int getItemCount() {
        return mDateEntityList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_day, tv_today, tv_full;
        private LinearLayout bgLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_today = (TextView) itemView.findViewById(R.id.tv_today);
            tv_full = (TextView) itemView.findViewById(R.id.tv_full);
            bgLayout = (LinearLayout) itemView.findViewById(R.id.llBg);
        }

    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemClick(DateEntity entity);
    }

}
