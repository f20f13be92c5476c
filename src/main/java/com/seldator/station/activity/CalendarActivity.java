/*
 * Builds a grid of whole weeks for the days in the "book_meeting_data" list, lets the user page
 * between the first and last months of that list, and reports the tapped day. onCreate reads the
 * list, works out the month range and the opening month, and wires the adapter to dateList before
 * the first showMonth. The arrows change year and month and call showMonth again, which refills
 * dateList in place and updates the title and the arrows. A tap goes through onItemClick, which
 * marks the cell, posts the event and closes.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.adapter.CalendarRecycleViewAdapter;
import com.seldator.station.eventbus.CalendarEvent;
import com.seldator.station.model.BookMettingTop;
import com.seldator.station.model.DateEntity;
import com.seldator.station.view.CalendarRecycleView;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 日历选择预定日期
 * Shows the bookable days of a meeting room ("book_meeting_data", the day list of
 * BookConferenceActivity) month by month. A tapped day is posted as a CalendarEvent and the
 * screen closes.
 */
public class CalendarActivity extends GActivity implements CalendarRecycleViewAdapter.OnItemListener {

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.recycle_view)
    CalendarRecycleView recycle_view;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;

    Unbinder unbinder;

    ArrayList<BookMettingTop> bookData;
    /**
     * showMonth clears and refills this same instance rather than creating a new list.
     */
    ArrayList<DateEntity> dateList = new ArrayList<DateEntity>();
    CalendarRecycleViewAdapter mAdapter;

    /**
     * The month on screen (1-12) and the first and last months that hold bookable days; the
     * arrows only move inside that range.
     */
    int year;
    int month;
    int minYear;
    int minMonth;
    int maxYear;
    int maxMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        unbinder = ButterKnife.bind(this);

        bookData = (ArrayList<BookMettingTop>) getIntent().getSerializableExtra("book_meeting_data");
        // BookConferenceActivity opens the calendar only once its day list has loaded.
        if (bookData == null || bookData.size() == 0) {
            // The return is required: without it the code below would call bookData.get(0) on a
            // null or empty list.
            finish();
            return;
        }

        // The range comes from the first and last entries, so the list is expected in date order;
        // getBookingDate goes to setTimeInMillis, so it is a time in milliseconds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(bookData.get(0).getBookingDate());
        minYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added here and subtracted again in showMonth.
        minMonth = c.get(Calendar.MONTH) + 1;
        c.setTimeInMillis(bookData.get(bookData.size() - 1).getBookingDate());
        maxYear = c.get(Calendar.YEAR);
        maxMonth = c.get(Calendar.MONTH) + 1;

        // Opens on the month of the day selected on the booking screen, or of the first day.
        long selectDate = bookData.get(0).getBookingDate();
        // Only the first selected entry counts; if no entry is selected, selectDate keeps the date
        // of the first entry.
        for (BookMettingTop vo : bookData) {
            if (vo.isSelect()) {
                selectDate = vo.getBookingDate();
                break;
            }
        }
        c.setTimeInMillis(selectDate);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;

        // The adapter must exist before showMonth runs, because showMonth calls mAdapter.setMonth.
        mAdapter = new CalendarRecycleViewAdapter(this, dateList);
        mAdapter.setBookData(bookData);
        mAdapter.setOnItemListener(this);
        recycle_view.setAdapter(mAdapter);
        showMonth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Opened without an animation, so it closes without one too.
        overridePendingTransition(R.anim.slide_none, R.anim.slide_none);
    }

    @OnClick(R.id.ivLeft)
    public void onLeftClick() {
        if (!hasLast()) {
            return;
        }
        month--;
        if (month < 1) {
            month = 12;
            year--;
        }
        showMonth();
    }

    @OnClick(R.id.ivRight)
    public void onRightClick() {
        if (!hasNext()) {
            return;
        }
        month++;
        if (month > 12) {
            month = 1;
            year++;
        }
        showMonth();
    }

    @OnClick(R.id.ivClose)
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onItemClick(DateEntity entity) {
        mAdapter.setClickEntity(entity);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new CalendarEvent(entity));
        finish();
    }

    private boolean hasLast() {
        // Each month maps to one number, year * 12 + month: December gives year * 12 + 12 and the
        // next January gives (year + 1) * 12 + 1, one more, so the year boundary needs no special
        // case.
        return year * 12 + month > minYear * 12 + minMonth;
    }

    private boolean hasNext() {
        return year * 12 + month < maxYear * 12 + maxMonth;
    }

    /**
     * Fills whole weeks, Sunday first: the days of the shown month plus the days of the months
     * around it that complete its first and last week. The adapter leaves those outer days blank.
     */
    private void showMonth() {
        dateList.clear();
        Calendar today = Calendar.getInstance();
        // This uses the same yyyyMMdd number as entity.date, so marking today takes one int
        // comparison.
        int todayDate = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100
                + today.get(Calendar.DAY_OF_MONTH);

        Calendar c = Calendar.getInstance();
        // clear drops the current time of day, so only the year, month and day set next are used.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstWeekDay - 1 is the number
        // of leading days taken from the month before.
        int firstWeekDay = c.get(Calendar.DAY_OF_WEEK);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // e.g. a 31-day month starting on a Friday needs 5 leading days and 6 rows, 42 cells.
        int cells = (firstWeekDay - 1 + days + 6) / 7 * 7;
        // This moves back to the Sunday that starts the first row, 0 days for a Sunday and 5 for a
        // Friday; add carries the date across month and year.
        c.add(Calendar.DAY_OF_MONTH, 1 - firstWeekDay);
        for (int i = 0; i < cells; i++) {
            DateEntity entity = new DateEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            // yyyyMMdd as a number, e.g. 20240305, the form BookConferenceActivity compares.
            entity.date = entity.year * 10000 + entity.month * 100 + entity.day;
            entity.weekDay = c.get(Calendar.DAY_OF_WEEK);
            // Comparing only the month is enough, because the grid never reaches past the months
            // on either side.
            entity.isSelfMonthDate = entity.month == month;
            entity.isNowDate = entity.date == todayDate;
            dateList.add(entity);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        tvDate.setText(year + "年" + month + "月");
        // INVISIBLE keeps the arrow's space, so the title does not shift at either end of the
        // range.
        ivLeft.setVisibility(hasLast() ? View.VISIBLE : View.INVISIBLE);
        ivRight.setVisibility(hasNext() ? View.VISIBLE : View.INVISIBLE);
        mAdapter.setMonth(month);
    }
}
