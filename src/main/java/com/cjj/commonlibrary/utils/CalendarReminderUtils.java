/*
 * Writes reminders into the system calendar through its content provider. addCalendarEvent first
 * finds this app's local calendar account by name and type, creating it if absent, then inserts an
 * event and an alert reminder tied to the new event id. Deletion matches events by title across
 * all calendars, and every call needs calendar read and write permission at runtime.
 */
package com.cjj.commonlibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历提醒：没有本地日历账户时先建一个
 */
public class CalendarReminderUtils {
    private static final String CALENDARS_NAME = "evlatro";
    private static final String CALENDARS_ACCOUNT_NAME = "evlatro@local";
    private static final String CALENDARS_DISPLAY_NAME = "宠物提醒";

    private static long checkAndAddCalendarAccount(Context context) {
        long id = checkCalendarAccount(context);
        // An id of 0 or more is reused; the -1 returned by the lookup means no account yet, which
        // triggers the insert.
        return id >= 0 ? id : addCalendarAccount(context);
    }

    private static long checkCalendarAccount(Context context) {
        // try-with-resources closes the cursor even on the early return; a null or empty cursor
        // falls through to -1.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    private static long addCalendarAccount(Context context) {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        // The sync-adapter flag together with the account name and type is what lets the provider
        // accept a new calendar row; without them the insert is rejected.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = context.getContentResolver().insert(uri, value);
        // The new row id is the last segment of the returned uri; a null uri becomes -1, which
        // makes addCalendarEvent return false.
        return result == null ? -1 : Long.parseLong(result.getLastPathSegment());
    }

    /**
     * 添加日程：reminderTime 开始时间（毫秒），previousMinutes 提前多少分钟提醒
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long reminderTime, int previousMinutes) {
        long calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, reminderTime);
        // Each event lasts one hour: 60 × 60 × 1000 = 3,600,000 ms after reminderTime.
        event.put(CalendarContract.Events.DTEND, reminderTime + 60 * 60 * 1000);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (newEvent == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The reminder is linked to the event through the id parsed from the event uri; if this
        // insert fails, the event stays without an alert and the method returns false.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(newEvent.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /**
     * 按标题删除日程
     */
    public static void deleteCalendarEvent(Context context, String title) {
        // Removes every event whose title matches exactly, in any calendar, not only in this app's
        // account.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=?", new String[]{title});
    }
}
