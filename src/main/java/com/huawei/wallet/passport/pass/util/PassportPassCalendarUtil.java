/*
 * Adds and removes a recurring reminder event through the Android calendar provider, using a
 * string map as both input and output. Inserting goes through insertPassportPassCalendar, which
 * finds or creates the calendar account and puts its calendarId into the map. It then calls
 * insertCalendarEvent, which adds a weekly event and then an alert reminder, writing both new row
 * ids back into the map. Deleting goes through deletePassportPassCalendar, which looks up the
 * account id and sets a resultCode in the map from deleteCalendarEvent's outcome. Both inner
 * methods refuse a calendarId that differs from the account the query returns.
 */
package com.huawei.wallet.passport.pass.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.Map;
import java.util.TimeZone;

public class PassportPassCalendarUtil {
    public static final String logTag = "Passport:PassportPassCalendarUtil";
    public static Uri eventsUri = CalendarContract.Events.CONTENT_URI;
    public static Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Needs READ_CALENDAR and a calendarId in the map equal to the account's id. It looks up
     * events by calendar id and calendarTitle and deletes only the first match. It returns true
     * only when the provider reports at least one deleted row. Of the requested columns, only _id
     * is read.
     */
    public static boolean deleteCalendarEvent(Context context, Map<String, String> map) {
        String[] strArr = {"_id", "calendar_id", "title", "description", "eventLocation", "dtstart", "dtend", "eventTimezone", "hasAlarm", "allDay", "availability", "accessLevel", "eventStatus"};
        if (!BaseLibUtil.hasPermission(context, "android.permission.READ_CALENDAR")) {
            return false;
        }
        String str = map.get("calendarId");
        String savedCalendarId = CalendarUtil.queryCalendarAccount(context).get("calendarId");
        Cursor cursor = null;
        // An empty or stale calendarId is rejected before any query, so events in other calendars
        // are never touched.
        if (TextUtils.isEmpty(str) || !str.equals(savedCalendarId)) {
            LogC.error(logTag, "calendarId empty", false);
            return false;
        }
        try {
            if (context.getContentResolver() != null) {
                cursor = context.getContentResolver().query(eventsUri, strArr, "calendar_id= ? and title = ? ", new String[]{str, map.get("calendarTitle")}, null);
            }
            // A null cursor means either there was no resolver or the provider returned nothing,
            // and both count as failure.
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            } else if (cursor.getCount() <= 0 || !cursor.moveToNext()) {
                cursor.close();
                return false;
            } else {
                // The row id is read as an int and widened to long to build the event URI.
                Uri withAppendedId = ContentUris.withAppendedId(eventsUri, (long) cursor.getInt(cursor.getColumnIndex("_id")));
                if (context.getContentResolver() == null || context.getContentResolver().delete(withAppendedId, null, null) <= 0) {
                    LogC.error(logTag, "delete calendar event  failed", false);
                    cursor.close();
                    return false;
                }
                cursor.close();
                return true;
            }
        } catch (SecurityException unused) {
            LogC.error(logTag, "deleteCalendarEvent SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * When no account exists, resultCode is "0", the same as a successful delete, since there is
     * nothing to remove. Otherwise the account's id replaces any calendarId the caller passed, and
     * the result is "0" if an event was deleted or "1" if not.
     */
    public static void deletePassportPassCalendar(Context context, Map<String, String> map) {
        String str = CalendarUtil.queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(str)) {
            LogC.error(logTag, "deletePassportPassCalendar:calendarId empty", false);
            map.put("resultCode", "0");
            return;
        }
        map.put("calendarId", str);
        if (deleteCalendarEvent(context, map)) {
            map.put("resultCode", "0");
        } else {
            map.put("resultCode", "1");
        }
    }

    /**
     * The start time defaults to now. A beginTimeMillis that cannot be parsed is logged and also
     * falls back to now. A missing endDate or a calendarId that does not match the account returns
     * early with nothing written to the map.
     */
    public static void insertCalendarEvent(Context context, Map<String, String> map) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = map.get("endDate");
        if (!TextUtils.isEmpty(map.get("beginTimeMillis"))) {
            try {
                currentTimeMillis = Long.parseLong(map.get("beginTimeMillis"));
            } catch (NumberFormatException unused) {
                LogC.error(logTag, "beginTimeMillis NumberFormatException", false);
            }
        }
        if (TextUtils.isEmpty(str)) {
            LogC.error(logTag, "endDate empty", false);
            return;
        }
        String str2 = map.get("calendarId");
        String savedCalendarId = CalendarUtil.queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(str2) || !str2.equals(savedCalendarId)) {
            LogC.error(logTag, "calendarId empty", false);
            return;
        }
        // This forms the iCalendar UNTIL value at midnight UTC. For example, an endDate of
        // 20300115 gives the rule FREQ=WEEKLY;UNTIL=20300115T000000Z.
        String str3 = str + "T000000Z";
        ContentValues contentValues = new ContentValues();
        contentValues.put("dtstart", Long.valueOf(currentTimeMillis));
        // The calendar provider requires a duration rather than dtend for recurring events, and
        // this one lasts 60 seconds.
        contentValues.put("duration", "P60S");
        contentValues.put("title", map.get("calendarTitle"));
        contentValues.put("description", map.get("description"));
        contentValues.put("calendar_id", str2);
        contentValues.put("rrule", "FREQ=WEEKLY;UNTIL=" + str3);
        contentValues.put("eventTimezone", TimeZone.getDefault().getID());
        // Without WRITE_CALENDAR the method returns silently and the map is left unchanged.
        if (BaseLibUtil.hasPermission(context, "android.permission.WRITE_CALENDAR")) {
            Uri uri = null;
            try {
                if (context.getContentResolver() != null) {
                    uri = context.getContentResolver().insert(eventsUri, contentValues);
                }
            } catch (IllegalArgumentException unused) {
                LogC.info(logTag, "insertCalendarEvent IllegalArgumentException", false);
            } catch (SecurityException unused2) {
                LogC.error(logTag, "insertCalendarEvent SecurityException", false);
            }
            if (uri == null) {
                LogC.error(logTag, "eUri is empty", false);
                return;
            }
            long parseId = ContentUris.parseId(uri);
            if (parseId == 0) {
                LogC.error(logTag, "calendar event insert failed", false);
                return;
            }
            // The event id is stored before the reminder is attempted, so it stays in the map even
            // if the reminder insert fails.
            map.put("calendarEventId", String.valueOf(parseId));
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("event_id", Long.valueOf(parseId));
            // Method 1 is the alert method, and 0 minutes fires the reminder at each occurrence's
            // start.
            contentValues2.put("minutes", 0);
            contentValues2.put("method", 1);
            Uri uri2 = null;
            try {
                if (context.getContentResolver() != null) {
                    uri2 = context.getContentResolver().insert(remindersUri, contentValues2);
                }
            } catch (SecurityException unused3) {
                LogC.error(logTag, "insertCalendarEvent SecurityException", false);
            }
            if (uri2 == null) {
                LogC.error(logTag, "rUri is empty", false);
                return;
            }
            long parseId2 = ContentUris.parseId(uri2);
            if (parseId2 == 0) {
                LogC.error(logTag, "calendar reminder insert failed", false);
            }
            // A reminder id of 0 is logged as a failure but is still stored as "0".
            map.put("calendarReminderId", String.valueOf(parseId2));
            LogC.error(logTag, "reminderId : " + parseId2, false);
        }
    }

    /**
     * Reuses the existing account id, or else asks CalendarUtil to create an account, which must
     * put calendarId into the map for the method to continue. An IllegalArgumentException from the
     * event insert is logged and not rethrown.
     */
    public static void insertPassportPassCalendar(Context context, Map<String, String> map) {
        String str = CalendarUtil.queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(str)) {
            CalendarUtil.addCalendarAccount(context, map);
            if (TextUtils.isEmpty(map.get("calendarId"))) {
                LogC.error(logTag, "insertPassportPassCalendar:insert calendar failed", false);
                return;
            }
        } else {
            map.put("calendarId", str);
        }
        try {
            insertCalendarEvent(context, map);
        } catch (IllegalArgumentException unused) {
            LogC.info(logTag, "insertPassportPassCalendar IllegalArgumentException", false);
        }
    }

    // Other names callers outside the identity card part use for the members above.

    public static void addCalendarEvent(Context context, Map<String, String> map) {
        // Delegates unchanged to the insert path.
        insertPassportPassCalendar(context, map);
    }
}
