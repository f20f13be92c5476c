/*
 * Writes meeting events, with an optional reminder, into the system calendar and deletes them
 * again by title. addCalendarEvent first resolves a calendar id, taking the first calendar the
 * provider lists or inserting a local one, and gives up quietly on -1. It then inserts the event
 * row, whose new id links the reminder row. Every provider failure is caught and printed, so
 * callers get no signal of failure.
 */
package com.seldator.station.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历提醒：会议预订成功后写入日历，取消订单时删除。
 * Needs READ_CALENDAR and WRITE_CALENDAR; callers ask for them first.
 */
public class CalendarEventUtils {

    /**
     * This is the account name and owner of the local calendar; the insert URI repeats it so the
     * provider files the calendar under this account.
     */
    private static final String ACCOUNT_NAME = "seldator";
    private static final String CALENDAR_NAME = "seldator";

    /**
     * The first calendar on the device, or a local one created for the app when there is none;
     * -1 if neither works.
     */
    private static long getCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // With no selection or sort order, the id is whichever calendar row the provider
            // returns first, which may belong to any account.
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return addCalendarAccount(context);
    }

    private static long addCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // The provider accepts new calendar rows only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER plus the account name and type it acts for.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri result = context.getContentResolver().insert(uri, values);
            // parseId reads the trailing id segment of the returned content URI; for example,
            // …/calendars/5 gives 5.
            return result == null ? -1 : android.content.ContentUris.parseId(result);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 添加日历事件
     * @param title      标题，删除时按标题匹配
     * @param address    地点
     * @param startTime  开始时间，毫秒
     * @param endTime    结束时间，毫秒
     * @param remindTime 提前提醒的分钟数，0 表示不提醒
     */
    public static void addCalendarEvent(Context context, String title, String address,
                                        long startTime, long endTime, long remindTime) {
        long calId = getCalendarId(context);
        if (calId < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.EVENT_LOCATION, address);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        // HAS_ALARM is set only when a reminder row will follow.
        event.put(CalendarContract.Events.HAS_ALARM, remindTime > 0 ? 1 : 0);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A failed insert or a non-positive lead time skips the reminder; the event itself
            // stays.
            if (newEvent == null || remindTime <= 0) {
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, android.content.ContentUris.parseId(newEvent));
            // This is the lead time in minutes before DTSTART; 15 gives an alert 15 minutes before
            // the meeting starts.
            reminder.put(CalendarContract.Reminders.MINUTES, remindTime);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除日历事件：所有标题相同的事件
     */
    public static void deleteCalendarEvent(Context context, String title) {
        try {
            // The match is on the exact title across every calendar on the device, so every event
            // with that title is removed.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
