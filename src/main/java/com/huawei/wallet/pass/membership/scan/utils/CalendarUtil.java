/*
 * Manages events in the system calendar through CalendarContract. queryCalendarAccount finds the
 * calendar whose account name matches the signed-in account. insertCalendar reuses that calendar,
 * or creates a local one with addCalendarAccount, and then adds a weekly repeating event with an
 * alert reminder. deleteCalendar removes an event by calendar id and title. Callers pass a string
 * map that carries both inputs (calendarTitle, description, endDate, beginTimeMillis,
 * calenderName) and outputs (calendarId, calendarEventId, calendarReminderId, resultCode).
 */
package com.huawei.wallet.pass.membership.scan.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.membership.scan.logic.CalendarPermissionCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CalendarUtil {
    public static final int DEFAULT_TIPS_DATE = 15;
    /**
     * This column order fixes the indexes 0 to 3 that queryCalendarAccount reads.
     */
    private static final String[] calendarQueryColumns = {"_id", "account_name", "calendar_displayName", "ownerAccount"};
    private static Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
    private static Uri eventsUri = CalendarContract.Events.CONTENT_URI;
    private static Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Returns calendarId, accountName, displayName and ownerAccount for the calendar owned by the
     * current account. The map is empty when there is no account, the account name is empty,
     * READ_CALENDAR is not granted or the query fails. If several calendars match, each row
     * overwrites the one before it, so the last row wins.
     */
    public static Map<String, String> queryCalendarAccount(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogC.e("CalendarUtil", "accountInfo empty", false);
            return hashMap;
        }
        String accountName = accountInfo.getAccountName();
        if (TextUtils.isEmpty(accountName)) {
            LogC.e("CalendarUtil", "accountName empty", false);
            return hashMap;
        }
        Cursor cursor = null;
        try {
            // A result other than 0 (PERMISSION_GRANTED) means the permission is missing. The
            // method then returns the empty map without querying.
            if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") != 0) {
                return hashMap;
            }
            cursor = context.getContentResolver().query(calendarsUri, calendarQueryColumns, "account_name = ?", new String[]{accountName}, null);
        } catch (SecurityException unused) {
            LogC.e("CalendarUtil", "queryCalendarAccount:query occur SecurityException", false);
        } catch (RuntimeException unused2) {
            LogC.e("CalendarUtil", "queryCalendarAccount:query calendar failed", false);
        }
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return hashMap;
        }
        try {
            while (cursor.moveToNext()) {
                hashMap.put("calendarId", cursor.getString(0));
                hashMap.put("accountName", cursor.getString(1));
                hashMap.put("displayName", cursor.getString(2));
                hashMap.put("ownerAccount", cursor.getString(3));
            }
        } finally {
            cursor.close();
        }
        return hashMap;
    }

    /**
     * Adds a weekly repeating event to the calendar named by the map's calendarId, then adds a
     * reminder for it, writing the new ids back as calendarEventId and calendarReminderId. It
     * stops early, with a log entry, in four cases: endDate is empty, calendarId does not match
     * the current account's calendar, WRITE_CALENDAR is missing, or an insert returns no row.
     */
    private static void insertCalendarEvent(Context context, Map<String, String> map) {
        long currentTimeMillis = System.currentTimeMillis();
        String endDate = map.get("endDate");
        if (TextUtils.isEmpty(endDate)) {
            LogC.e("CalendarUtil", "endDate empty", false);
            return;
        }
        // beginTimeMillis is optional, and without it the event starts now. A non-numeric value
        // makes parseLong throw NumberFormatException, a subclass of IllegalArgumentException,
        // which insertCalendar catches.
        if (!TextUtils.isEmpty(map.get("beginTimeMillis"))) {
            currentTimeMillis = Long.parseLong(map.get("beginTimeMillis"));
        }
        String str = map.get("calendarId");
        String str2 = queryCalendarAccount(context).get("calendarId");
        // The event is written only when the id in the map equals the calendar currently found for
        // the signed-in account.
        if (TextUtils.isEmpty(str) || !str.equals(str2)) {
            LogC.e("CalendarUtil", "calendarId empty", false);
            return;
        }
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dtstart", Long.valueOf(currentTimeMillis));
        // Each occurrence lasts 60 seconds (P60S) and repeats weekly until endDate. endDate is
        // placed into the RRULE as given, so it must already be in the rule's UNTIL format.
        contentValues.put("duration", "P60S");
        contentValues.put("title", map.get("calendarTitle"));
        contentValues.put("description", map.get("description"));
        contentValues.put("calendar_id", str);
        contentValues.put("rrule", "FREQ=WEEKLY;UNTIL=" + endDate);
        contentValues.put("eventTimezone", timeZone.getID());
        if (ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") != 0) {
            return;
        }
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(eventsUri, contentValues);
        } catch (IllegalArgumentException unused) {
            LogC.e("CalendarUtil", "insertCalendarEvent IllegalArgumentException", false);
        } catch (SecurityException unused_a) {
            LogC.e("CalendarUtil", "insertCalendarEvent SecurityException", false);
        }
        if (uri == null) {
            LogC.e("CalendarUtil", "insertCalendarEvent eUri is empty", false);
            return;
        }
        // parseId reads the trailing numeric segment of the returned row URI, and 0 is treated as
        // a failed insert.
        long parseId = ContentUris.parseId(uri);
        if (parseId == 0) {
            LogC.e("CalendarUtil", "insertCalendarEvent calendar event insert failed", false);
            return;
        }
        // The event id is stored before the reminder insert, so it stays in the map even if the
        // reminder step fails.
        map.put("calendarEventId", String.valueOf(parseId));
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("event_id", Long.valueOf(parseId));
        // Method 1 is Reminders.METHOD_ALERT, and 0 minutes fires the alert at the event's start
        // time.
        contentValues2.put("method", Integer.valueOf(1));
        contentValues2.put("minutes", Integer.valueOf(0));
        Uri reminderUri = null;
        try {
            reminderUri = context.getContentResolver().insert(remindersUri, contentValues2);
        } catch (SecurityException unused2) {
            LogC.e("CalendarUtil", "queryCalendarAccount:query occur SecurityException", false);
        }
        if (reminderUri == null) {
            LogC.e("CalendarUtil", "insertCalendarEvent rUri is empty", false);
            return;
        }
        long parseId2 = ContentUris.parseId(reminderUri);
        if (parseId2 == 0) {
            LogC.e("CalendarUtil", "insertCalendarEvent calendar reminder insert failed", false);
            return;
        }
        map.put("calendarReminderId", String.valueOf(parseId2));
    }

    /**
     * Creates a local calendar for the current account and stores its new id in the map as
     * calendarId. If the account is missing, WRITE_CALENDAR is not granted, the insert returns
     * null or a SecurityException occurs, calendarId is never set, and insertCalendar treats that
     * as failure.
     */
    private static void addCalendarAccount(Context context, Map<String, String> map) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogC.e("CalendarUtil", "accountInfo empty", false);
            return;
        }
        if (ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") != 0) {
            return;
        }
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", map.get("calenderName"));
        contentValues.put("account_name", accountInfo.getAccountName());
        contentValues.put("account_type", "LOCAL");
        contentValues.put("calendar_displayName", accountInfo.getNickName());
        contentValues.put("visible", Integer.valueOf(1));
        contentValues.put("sync_events", Integer.valueOf(1));
        contentValues.put("calendar_timezone", timeZone.getID());
        contentValues.put("ownerAccount", accountInfo.getAccountName());
        contentValues.put("canOrganizerRespond", Integer.valueOf(0));
        contentValues.put("calendar_color", Integer.valueOf(-16776961));
        // 700 is Calendars.CAL_ACCESS_OWNER, which grants owner-level access to this calendar.
        contentValues.put("calendar_access_level", Integer.valueOf(700));
        try {
            // The provider allows inserts into Calendars only from a sync adapter. It checks this
            // through caller_is_syncadapter together with matching account_name and account_type
            // parameters.
            Uri insert = context.getContentResolver().insert(calendarsUri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", accountInfo.getAccountName()).appendQueryParameter("account_type", "LOCAL").build(), contentValues);
            if (insert != null) {
                map.put("calendarId", String.valueOf(ContentUris.parseId(insert)));
            }
        } catch (SecurityException unused) {
            LogC.e("CalendarUtil", "addCalendarAccount SecurityException", false);
        }
    }

    /**
     * Deletes the first event whose calendar_id equals the map's calendarId and whose title equals
     * calendarTitle. It returns true only when the provider reports at least one deleted row. It
     * returns false when READ_CALENDAR is missing, the id does not match the current account's
     * calendar, no event matches or a SecurityException occurs. Other throwables propagate after
     * the cursor is closed.
     */
    private static boolean deleteCalendarEvent(Context context, Map<String, String> map) {
        String[] strArr = new String[]{"_id", "calendar_id", "title", "description", "eventLocation", "dtstart", "dtend", "eventTimezone", "hasAlarm", "allDay", "availability", "accessLevel", "eventStatus"};
        Cursor cursor = null;
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") != 0) {
            return false;
        }
        String str = map.get("calendarId");
        String str2 = queryCalendarAccount(context).get("calendarId");
        if (!TextUtils.isEmpty(str) && str.equals(str2)) {
            try {
                cursor = context.getContentResolver().query(eventsUri, strArr, "calendar_id= ? and title = ? ", new String[]{str, map.get("calendarTitle")}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first matching row is deleted; other events with the same title
                    // stay.
                    if (cursor.moveToNext()) {
                        int i = cursor.getInt(cursor.getColumnIndex("_id"));
                        Uri uri = ContentUris.withAppendedId(eventsUri, (long) i);
                        if (context.getContentResolver().delete(uri, null, null) <= 0) {
                            LogC.e("CalendarUtil", "delete calendar event  failed", false);
                            cursor.close();
                            return false;
                        }
                        cursor.close();
                        return true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException unused) {
                LogC.e("CalendarUtil", "deleteCalendarEvent SecurityException", false);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            return false;
        }
        LogC.e("CalendarUtil", "calendarId empty", false);
        return false;
    }

    /**
     * Calls success at once if either WRITE_CALENDAR or READ_CALENDAR is held. Otherwise it
     * requests both, and the callback fires when the result arrives.
     */
    public static void getCalendarPermissoin(Activity activity, CalendarPermissionCallBack calendarPermissionCallBack) {
        if (PermissionsUtil.hasPermission(activity.getBaseContext(), "android.permission.WRITE_CALENDAR") || PermissionsUtil.hasPermission(activity.getBaseContext(), "android.permission.READ_CALENDAR")) {
            calendarPermissionCallBack.success();
        } else {
            requestCalendarPermission(activity, calendarPermissionCallBack);
        }
    }

    /**
     * Uses the current account's calendar if one exists, otherwise creates it, and only then
     * inserts the event. endDate is required, while calendarTitle, description and beginTimeMillis
     * are read if present. Failures are only logged, so callers check whether calendarEventId was
     * written to the map.
     */
    public static void insertCalendar(Context context, Map<String, String> map) {
        String str = queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(str)) {
            addCalendarAccount(context, map);
            if (TextUtils.isEmpty(map.get("calendarId"))) {
                LogC.e("CalendarUtil", "insertCalendar : insert calendar failed", false);
                return;
            }
        } else {
            map.put("calendarId", str);
        }
        try {
            insertCalendarEvent(context, map);
        } catch (IllegalArgumentException unused) {
            LogC.i("CalendarUtil", "insertCalendar IllegalArgumentException", false);
        }
    }

    /**
     * Sets resultCode to "0" when the event was deleted or when the account has no calendar at
     * all. It sets "1" when a calendar exists but nothing was deleted.
     */
    public static void deleteCalendar(Context context, Map<String, String> map) {
        String str = queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(str)) {
            LogC.e("CalendarUtil", "deleteCalendar : calendarId empty", false);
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

    private static void requestCalendarPermission(Activity activity, final CalendarPermissionCallBack calendarPermissionCallBack) {
        PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            public void onRequestPermissionsResult(int[] iArr) {
                LogC.e("CalendarUtil", "getCalendarPermissoinTip success ", false);
                // Only the first grant result is checked, and a 0 (PERMISSION_GRANTED) there means
                // success. A null or empty array counts as a denial.
                if (iArr == null || iArr.length <= 0 || iArr[0] != 0) {
                    calendarPermissionCallBack.fail();
                    LogC.e("CalendarUtil", "getCalendarPermissoinTip fail", false);
                    return;
                }
                calendarPermissionCallBack.success();
            }
        }, activity, "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
    }

    /**
     * Returns the last four characters of str, or str itself when it has four or fewer. For
     * example, "abcdefgh" gives "efgh" and "abc" stays "abc". Null or empty input gives an empty
     * string.
     */
    public static String getSpecifiedTip(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.e("CalendarUtil", "getSpecifiedTip str is empty", false);
            return "";
        }
        int length = str.length();
        if (length > 4) {
            return str.substring(length - 4, length);
        }
        return str.substring(0, length);
    }
}
