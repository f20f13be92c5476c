/*
 * Shows a bottom dialog of number pickers for year, month, day, hour and minute, opened on the
 * current moment, and returns the choice as epoch milliseconds plus its fields. The setters only
 * store flags that showDialog reads, so they must be called before it. Each showDialog inflates a
 * new dialog and repoints the picker fields, which the day listener and the OK handler read when
 * they fire.
 */
package com.seldator.station.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.seldator.station.R;

import java.util.Calendar;

/**
 * 日期时间选择弹窗（年、月、日、时、分），用法：
 * new TimeDialogUtil(activity).setGoneHourMin().setYearFrom(true).setClickListener(l).showDialog()
 */
public class TimeDialogUtil {

    /**
     * How many years the year column offers before (setYearFrom(true)) or after today.
     */
    private static final int YEAR_SPAN = 50;

    private Activity mActivity;
    private boolean goneHourMin = false;
    private boolean yearFrom = false;
    private TimeDialogClickListener clickListener;

    /**
     * Set anew by each showDialog and read later by its listeners, so opening a second dialog from
     * the same object makes the first dialog's callbacks read the new pickers.
     */
    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private NumberPicker npHour;
    private NumberPicker npMinute;

    public TimeDialogUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 只选日期：隐藏时、分，回调的时间为当天 0 点
     */
    public TimeDialogUtil setGoneHourMin() {
        this.goneHourMin = true;
        return this;
    }

    /**
     * true: the years run up to this year, for dates in the past (such as a founding date);
     * false: they start at this year, for dates to come.
     */
    public TimeDialogUtil setYearFrom(boolean yearFrom) {
        this.yearFrom = yearFrom;
        return this;
    }

    public TimeDialogUtil setClickListener(TimeDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.MessageDialog);
        dialog.setContentView(R.layout.dialog_time_select);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        npYear = (NumberPicker) dialog.findViewById(R.id.npYear);
        npMonth = (NumberPicker) dialog.findViewById(R.id.npMonth);
        npDay = (NumberPicker) dialog.findViewById(R.id.npDay);
        npHour = (NumberPicker) dialog.findViewById(R.id.npHour);
        npMinute = (NumberPicker) dialog.findViewById(R.id.npMinute);

        if (yearFrom) {
            // Either range contains the current year, so the setValue(year) below always lands on
            // it; past mode for year Y offers Y-50 to Y.
            setRange(npYear, year - YEAR_SPAN, year);
        } else {
            setRange(npYear, year, year + YEAR_SPAN);
        }
        npYear.setValue(year);
        setRange(npMonth, 1, 12);
        // The picker shows months 1 to 12 while Calendar counts from 0, hence +1 here and -1 when
        // reading back.
        npMonth.setValue(now.get(Calendar.MONTH) + 1);
        // The first day range fits the current month; dayFix widens or narrows it later.
        setRange(npDay, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        npDay.setValue(now.get(Calendar.DAY_OF_MONTH));
        setRange(npHour, 0, 23);
        npHour.setValue(now.get(Calendar.HOUR_OF_DAY));
        setRange(npMinute, 0, 59);
        npMinute.setValue(now.get(Calendar.MINUTE));

        // The pickers are only hidden; they still hold the current hour and minute, which the OK
        // handler replaces with 0.
        if (goneHourMin) {
            npHour.setVisibility(View.GONE);
            npMinute.setVisibility(View.GONE);
        }

        // The day column follows the length of the chosen month.
        NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                // clear drops the current time fields, so the maximum depends only on the chosen
                // year and month.
                c.clear();
                c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
                int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Clamps the day: the 31st of January becomes the 29th on switching to February of
                // a leap year.
                int day = Math.min(npDay.getValue(), max);
                npDay.setMaxValue(max);
                npDay.setValue(day);
            }
        };
        // The day column has no listener, since its own range never depends on the day.
        npYear.setOnValueChangedListener(dayFix);
        npMonth.setOnValueChangedListener(dayFix);

        dialog.findViewById(R.id.tvTimeCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvTimeOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int y = npYear.getValue();
                int m = npMonth.getValue();
                int d = npDay.getValue();
                int h = goneHourMin ? 0 : npHour.getValue();
                int min = goneHourMin ? 0 : npMinute.getValue();
                Calendar c = Calendar.getInstance();
                c.clear();
                // The month goes back to 0-based; the earlier clear zeroes the milliseconds, so
                // the result is an exact minute in the default time zone.
                c.set(y, m - 1, d, h, min, 0);
                if (clickListener != null) {
                    clickListener.onTimeClick(c.getTimeInMillis(), y, m, d, h, min, 0);
                }
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // Pinned to the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Stops the wheel wrapping from the last value to the first, such as from 12 back to 1.
        picker.setWrapSelectorWheel(false);
    }

    public interface TimeDialogClickListener {
        /**
         * @param time   所选时间，毫秒
         * @param month  1-12
         * @param second 秒，总是 0
         */
        void onTimeClick(long time, int year, int month, int day, int hour, int minute, int second);
    }
}
