/*
 * Keeps app events in the device calendar through the CalendarContract provider. insertEvent gets
 * a calendar id from getOrCreateCalendarId, deletes any event carrying the same tag, and then
 * inserts the event plus one alert reminder. An event's tag is the app id, ".", and uniqueId,
 * stored in the EVENT_COLOR column. deleteEvent and hasEvent find events by scanning every event
 * row for that tag.
 */
package app.util2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

import util.AppInfoUtil;

public abstract class CalendarHelper{
	public static final Uri CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI;
    public static final Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
    public static final Uri REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
	/**
	 * Inserts as a sync adapter: the CALLER_IS_SYNCADAPTER flag and the account name and type in
	 * the URI must match the values. The provider requires this to create a calendar. Returns the
	 * new row id, or -1 when the insert yields no URI.
	 */
	public static long createLocalCalendar(Context context) {
			TimeZone timeZone = TimeZone.getDefault();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Calendars.NAME, "appcal");
			values.put(CalendarContract.Calendars.ACCOUNT_NAME, "appcal@mail.example");
			values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
			values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "appcal账户");
			values.put(CalendarContract.Calendars.VISIBLE, 1);
			values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
			values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
			values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
			values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
			values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "appcal@mail.example");
			values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
			Uri calendarUri = CALENDAR_URI;
			calendarUri = calendarUri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "appcal@mail.example")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
				.build();
			Uri result = context.getContentResolver().insert(calendarUri, values);
			return result == null ? -1 : ContentUris.parseId(result);
	}
    /**
     * Returns 0 on success, -1 when the context is null, no calendar id is available, or either
     * insert fails; reminderMinutes is minutes before the start time.
     */
    public static int insertEvent(Context context, String title, String description, long startMillis, long endMillis, int reminderMinutes, String uniqueId) {
        if (context == null)
            return -1;
		int calendarId = getOrCreateCalendarId(context);
		if (calendarId < 0) return -1;
        // the event color column carries a tag that identifies events created by this app
        String eventTag = AppInfoUtil.getAppId(context) + "." + uniqueId;
        // Removes an earlier event with the same tag first, so repeated calls for one uniqueId
        // leave a single event.
        deleteEvent(context, uniqueId);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.EVENT_COLOR, eventTag);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.HAS_ALARM, 2);
        // The event zone is fixed, while the calendar created above uses the device default zone;
        // start and end stay the given epoch milliseconds.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri uri = context.getContentResolver().insert(EVENTS_URI, values);
        if (uri == null) {
            return -1;
        }
        ContentValues reminderValues = new ContentValues();
        // The reminder is tied to the new event through the id parsed from the URI the event
        // insert returned.
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
        reminderValues.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderUri = context.getContentResolver().insert(REMINDERS_URI, reminderValues);
        // The event is already inserted at this point, so a failed reminder insert leaves the
        // event in place while the method reports -1.
        if (reminderUri == null) {
            return -1;
        }
        return 0;
    }
	/**
	 * After creating a calendar it queries again instead of using the new row id. The result is
	 * therefore whichever calendar the provider lists first, narrowed to int.
	 */
	public static int getOrCreateCalendarId(Context context) {
		int id = queryCalendarId(context);
		if (id >= 0) return id;
		long cid = createLocalCalendar(context);
		return cid < 0 ? -1 : queryCalendarId(context);
	}
	/**
	 * Takes the _ID of the first calendar row of any account. Returns -1 when there are no rows,
	 * the cursor is null or the column is missing. try-with-resources closes the cursor, and a
	 * null resource is allowed there.
	 */
	public static int queryCalendarId(Context context) {
		try (Cursor cursor = context.getContentResolver().query(CALENDAR_URI, null, null, null, null)) {
			if (cursor == null) return -1;
			if (cursor.getCount() <= 0) return -1;
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(CalendarContract.Calendars._ID);
			if (index < 0) return -1;
			return cursor.getInt(index);
		}
	}
    // returns 0 when deleted, -1 when not found or the delete failed, 1 when the query or its columns are unavailable
    public static int deleteEvent(Context context, String uniqueId) {
        if (context == null) return -1;
        String eventTag = AppInfoUtil.getAppId(context) + "." + uniqueId;
        int value = -1;
        // Queries all events without a selection and compares tags in Java one row at a time, so
        // cost grows with the whole event table.
        Cursor cursor = context.getContentResolver()
                .query(EVENTS_URI, null, null, null, null);
        if (cursor == null) {
            return 1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int columnIndex = cursor.getColumnIndex(CalendarContract.Events.EVENT_COLOR);
                    if (columnIndex < 0) {
                        // Returning from inside the try still runs the finally block, so the
                        // cursor is closed on every exit path.
                        return 1;
                    }
                    String rowTag = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(eventTag) || !eventTag.equals(rowTag)) {
                        cursor.moveToNext();
                        continue;
                    }
                    columnIndex = cursor.getColumnIndex(CalendarContract.Events._ID);
                    if (columnIndex < 0) {
                        return 1;
                    }
                    int id = cursor.getInt(columnIndex);
                    Uri deleteUri = ContentUris.withAppendedId(EVENTS_URI, id);
                    int rows = context.getContentResolver().delete(deleteUri, null, null);
                    // delete returns the number of rows removed. The -1 branch leaves value at -1,
                    // and any other count, even 0, reports 0.
                    if (rows == -1) {
                    } else {
                        value = 0;
                    }
                    // Stops after the first matching row, so one call removes at most one event
                    // with the tag.
                    break;
                }
            } else return value;
        } finally {
            cursor.close();
        }
        return value;
    }
    /**
     * Runs the same scan as deleteEvent but only reports whether a row with the tag exists. A null
     * cursor or a missing column also yields false.
     */
    public static boolean hasEvent(Context context, String uniqueId) {
        if (context == null) return false;
        String eventTag = AppInfoUtil.getAppId(context) + "." + uniqueId;
        boolean value = false;
        Cursor cursor = context.getContentResolver()
                .query(EVENTS_URI, null, null, null, null);
        if (cursor == null) {
            return value;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int columnIndex = cursor.getColumnIndex(CalendarContract.Events.EVENT_COLOR);
                    if (columnIndex < 0) {
                        return value;
                    }
                    String rowTag = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(eventTag) || !eventTag.equals(rowTag)) {
                        cursor.moveToNext();
                        continue;
                    }
                    // A match counts only when the _ID column is also present, mirroring what
                    // deleteEvent needs before it can delete.
                    columnIndex = cursor.getColumnIndex(CalendarContract.Events._ID);
                    if (columnIndex < 0) {
                        return value;
                    }
                    value = true;
                    break;
                }
            } else return value;
        } finally {
            cursor.close();
        }
        return value;
    }
}
