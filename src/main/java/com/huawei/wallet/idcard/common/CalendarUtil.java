/*
 * Manages a local calendar account and a weekly reminder event in the device calendar provider for
 * callers that pass one string map as both input and output. The permission helpers accept either
 * WRITE_CALENDAR or READ_CALENDAR, and otherwise ask for both through PermissionsManager and
 * report through a callback. insertCalendar looks up the account by its fixed account name and
 * creates it when absent. It stores the account id under calendarId, then adds a recurring event
 * and a reminder and writes their ids back into the map. deleteCalendar finds the account, deletes
 * the first event whose title matches calendarTitle and records a resultCode in the map.
 */
package com.huawei.wallet.idcard.common;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.CalendarPermissionCallBack;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CalendarUtil
{
    public static final String ACCOUNT_NAME = "HUAWEI Wallet";

    public static final String LOG_TAG = "IDCardCalendarUtil";

    public static Uri CALENDARS_URI = CalendarContract.Calendars.CONTENT_URI;

    public static Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;

    public static Uri REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;

    /**
     * queryCalendarAccount reads columns by position, index 0 for _id and index 2 for the display
     * name, so reordering this array changes which values land in its map.
     */
    public static final String[] CALENDAR_PROJECTION = {
            "_id", "account_name", "calendar_displayName", "ownerAccount"
    };

    /**
     * Returns true when either permission is granted, and false only when both are missing.
     */
    public static boolean hasCalendarPermission(Activity activity) {
        if (!PermissionsUtil.isGranted(activity.getBaseContext(), "android.permission.WRITE_CALENDAR")
                && !PermissionsUtil.isGranted(activity.getBaseContext(), "android.permission.READ_CALENDAR")) {
            LogC.info("IDCardCalendarUtil", "hasCalendarPermission not permission", false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the last four characters of the given text, or the whole text if it is shorter.
     */
    public static String getSpecifiedTip(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.info("IDCardCalendarUtil", "getSpecifiedTip str is empty", false);
            return "";
        }
        int length = str.length();
        // Worked example: "1234567890" has length 10, so substring(6, 10) gives "7890", while
        // "abc" is returned whole; null or empty input gives "".
        return length > 4 ? str.substring(length - 4, length) : str.substring(0, length);
    }

    /**
     * If either permission is already granted, success runs at once with no prompt; otherwise both
     * permissions are requested and the callback waits for the user's answer.
     */
    public static void ensureCalendarPermission(Activity activity, CalendarPermCallBack cb) {
        if (PermissionsUtil.isGranted(activity.getBaseContext(), "android.permission.WRITE_CALENDAR")
                || PermissionsUtil.isGranted(activity.getBaseContext(), "android.permission.READ_CALENDAR")) {
            cb.success();

            return;
        }
        requestCalendarPermissions(activity, cb);
    }

    public static void requestCalendarPermissions(Activity activity, CalendarPermCallBack cb) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                LogC.info("IDCardCalendarUtil", "getCalendarPermissionTip success ", false);
                // Only the first result is checked, which belongs to WRITE_CALENDAR, the first
                // entry of the requested array; 0 is PackageManager.PERMISSION_GRANTED, and a null
                // or empty result counts as a denial.
                if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0)) {
                    cb.success();
                } else {
                    cb.fail();
                    LogC.info("IDCardCalendarUtil", "getCalendarPermissionTip fail", false);
                }
            }
        }, activity, new String[] {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"});
    }

    public static void ensureCalendarPermissionCallback(Activity activity, CalendarPermissionCallBack cb) {
        if (PermissionsUtil.isGranted(activity.getBaseContext(), "android.permission.WRITE_CALENDAR")
                || PermissionsUtil.isGranted(activity.getBaseContext(), "android.permission.READ_CALENDAR")) {
            cb.success();

            return;
        }
        requestCalendarPermissionsQuiet(activity, cb);
    }

    /**
     * Unlike requestCalendarPermissions, a denial here only logs and the callback receives no call
     * at all.
     */
    public static void requestCalendarPermissionsQuiet(Activity activity, CalendarPermissionCallBack cb) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                LogC.info("IDCardCalendarUtil", "getCalendarPermissoinTip success ", false);
                if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0)) {
                    cb.success();
                } else {
                    LogC.info("IDCardCalendarUtil", "getCalendarPermissoinTip fail", false);
                }
            }
        }, activity, new String[] {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"});
    }

    /**
     * Requires signed-in account info and WRITE_CALENDAR, and otherwise returns silently. On
     * success the new row id is put under calendarId, so callers detect failure by that key
     * staying absent.
     */
    public static void addCalendarAccount(Context context, Map<String, String> jsonData) {
        if (AccountManager.getInstance().getAccountInfo() == null) {
            LogC.info("IDCardCalendarUtil", "accountInfo empty", false);

            return;
        }
        if (!BaseLibUtil.hasPermission(context, "android.permission.WRITE_CALENDAR")) {
            return;
        }
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put("name", "HUAWEI Wallet");
        value.put("account_name", "HUAWEI Wallet");
        value.put("account_type", "LOCAL");
        value.put("calendar_displayName", ResourceUtil.getString("id_my_calendar"));

        value.put("visible", Integer.valueOf(1));

        value.put("sync_events", Integer.valueOf(1));

        value.put("calendar_timezone", timeZone.getID());

        value.put("ownerAccount", "HUAWEI Wallet");

        value.put("canOrganizerRespond", Integer.valueOf(0));

        value.put("calendar_color", Integer.valueOf(Color.BLUE));

        // 700 is the provider's owner access level, which gives the wallet full control over the
        // calendar and its events.
        value.put("calendar_access_level", Integer.valueOf(700));

        // The calendar provider accepts new calendar rows only from a sync adapter, so the URI
        // carries caller_is_syncadapter together with the same account name and type as the row.
        Uri calendarUri = CALENDARS_URI.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", "HUAWEI Wallet")
                .appendQueryParameter("account_type", "LOCAL").build();
        try
        {
            Uri uri = null;
            if (context.getContentResolver() != null) {
                uri = context.getContentResolver().insert(calendarUri, value);
            }
            if (uri == null) {
                return;
            }

            // parseId reads the new row id from the last path segment of the returned URI.
            long id = ContentUris.parseId(uri);
            jsonData.put("calendarId", String.valueOf(id));
        } catch (SecurityException e) {
            LogC.info("IDCardCalendarUtil", "addCalendarAccount SecurityException", false);
        }
    }

    /**
     * Needs endDate, plus a calendarId that equals the live account id. dtstart is the current
     * time unless beginTimeMillis parses as a long.
     */
    public static void insertCalendarEvent(Context context, Map<String, String> jsonData) {
        long startTime = System.currentTimeMillis();
        String endDate = jsonData.get("endDate");
        if (TextUtils.isEmpty(endDate)) {
            LogC.info("IDCardCalendarUtil", "endDate empty", false);

            return;
        }
        if (!TextUtils.isEmpty(jsonData.get("beginTimeMillis"))) {
            try {
                startTime = Long.parseLong(jsonData.get("beginTimeMillis"));
            } catch (NumberFormatException e) {
                LogC.e("IDCardCalendarUtil", "beginTimeMillis NumberFormatException");
            }
        }
        String calId = jsonData.get("calendarId");
        String accountId = queryCalendarAccount(context).get("calendarId");
        // Comparing with the freshly queried account id means events are only written into the
        // calendar that currently carries the wallet account name.
        if ((TextUtils.isEmpty(calId)) || (!calId.equals(accountId))) {
            LogC.info("IDCardCalendarUtil", "calendarId empty", false);

            return;
        }
        // P60S is an RFC 5545 duration of 60 seconds; the provider needs a duration rather than
        // dtend for a recurring event.
        String durationStr = "P60S";
        // The rule is a valid RFC 5545 UTC date-time only when endDate is an eight-digit
        // year-month-day value, and the event then repeats weekly from dtstart until midnight UTC
        // of that day.
        String endDateStr = endDate + "T" + "000000" + "Z";
        String rruleStr = "FREQ=WEEKLY;UNTIL=" + endDateStr;
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put("dtstart", Long.valueOf(startTime));
        value.put("duration", durationStr);
        value.put("title", jsonData.get("calendarTitle"));
        value.put("description", jsonData.get("description"));
        value.put("calendar_id", calId);
        value.put("rrule", rruleStr);
        value.put("eventTimezone", timeZone.getID());
        if (!BaseLibUtil.hasPermission(context, "android.permission.WRITE_CALENDAR")) {
            return;
        }
        Uri uri = null;
        // Provider exceptions are logged and leave uri null, which the check below turns into an
        // early return.
        try {
            if (context.getContentResolver() != null) {
                uri = context.getContentResolver().insert(EVENTS_URI, value);
            }
        } catch (IllegalArgumentException e) {
            LogC.info("IDCardCalendarUtil", "insertCalendarEvent IllegalArgumentException", false);
        } catch (SecurityException e) {
            LogC.info("IDCardCalendarUtil", "insertCalendarEvent SecurityException", false);
        }
        if (uri == null) {
            LogC.info("IDCardCalendarUtil", "insertCalendarEvent eUri is empty", false);

            return;
        }
        long id = ContentUris.parseId(uri);
        if (0L == id) {
            LogC.info("IDCardCalendarUtil", "insertCalendarEvent calendar event insert failed", false);

            return;
        }
        // The event id is stored before the reminder is tried, so callers keep it even when the
        // reminder insert fails.
        jsonData.put("calendarEventId", String.valueOf(id));
        ContentValues reminderValue = new ContentValues();
        reminderValue.put("event_id", Long.valueOf(id));
        // Method 1 is Reminders.METHOD_ALERT, and 0 minutes makes the alert fire at each
        // occurrence's start.
        reminderValue.put("method", Integer.valueOf(1));
        reminderValue.put("minutes", Integer.valueOf(0));
        Uri rUri = null;
        try {
            if (context.getContentResolver() != null) {
                rUri = context.getContentResolver().insert(REMINDERS_URI, reminderValue);
            }
        } catch (SecurityException e) {
            LogC.info("IDCardCalendarUtil", "queryCalendarAccount:query occur SecurityException", false);
        }
        if (rUri == null) {
            LogC.info("IDCardCalendarUtil", "insertCalendarEvent rUri is empty", false);

            return;
        }
        long remindersId = ContentUris.parseId(rUri);
        if (0L == remindersId) {
            LogC.info("IDCardCalendarUtil", "insertCalendarEvent calendar reminder insert failed", false);
        }
        jsonData.put("calendarReminderId", String.valueOf(remindersId));
    }

    /**
     * Reuses an existing wallet calendar or creates one; insertCalendarEvent then queries the
     * account again and compares ids before it writes.
     */
    public static void insertCalendar(Context context, Map<String, String> jsonData) {
        String accountId = queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(accountId)) {
            addCalendarAccount(context, jsonData);
            if (TextUtils.isEmpty((CharSequence)jsonData.get("calendarId"))) {
                LogC.info("IDCardCalendarUtil", "insertCalendar : insert calendar failed", false);

                return;
            }
        } else {
            jsonData.put("calendarId", accountId);
        }
        // NumberFormatException from ContentUris.parseId is an IllegalArgumentException, so it is
        // logged here as well and not thrown to the caller.
        try {
            insertCalendarEvent(context, jsonData);
        } catch (IllegalArgumentException e) {
            LogC.warn("IDCardCalendarUtil", "insertCalendar IllegalArgumentException", false);
        }
    }

    /**
     * resultCode is "0" both after a successful delete and when no wallet calendar exists, and "1"
     * when the event could not be found or deleted.
     */
    public static void deleteCalendar(Context context, Map<String, String> jsonData) {
        Map<String, String> accountJson = queryCalendarAccount(context);
        String accountId = accountJson.get("calendarId");
        if (TextUtils.isEmpty(accountId)) {
            LogC.info("IDCardCalendarUtil", "deleteCalendar : calendarId empty", false);
            jsonData.put("resultCode", "0");
        } else {
            jsonData.put("calendarId", accountId);
            boolean deleteCalendarResult = deleteCalendarEvent(context, jsonData);
            if (deleteCalendarResult) {
                jsonData.put("resultCode", "0");
            } else {
                jsonData.put("resultCode", "1");
            }
        }
    }

    /**
     * Deletes only the first event in the wallet calendar whose title equals calendarTitle, and
     * returns true only when the provider reports at least one deleted row. The finally block
     * closes the cursor on every path.
     */
    public static boolean deleteCalendarEvent(Context context, Map<String, String> jsonData) {
        String[] event_projection = {
                "_id", "calendar_id", "title", "description", "eventLocation", "dtstart", "dtend", "eventTimezone", "hasAlarm", "allDay", "availability", "accessLevel", "eventStatus"
        };

        if (!BaseLibUtil.hasPermission(context, "android.permission.READ_CALENDAR")) {
            return false;
        }
        String calendarIdFromIvi = jsonData.get("calendarId");
        String calendarId = queryCalendarAccount(context).get("calendarId");
        if ((TextUtils.isEmpty(calendarIdFromIvi)) || (!calendarIdFromIvi.equals(calendarId))) {
            LogC.info("IDCardCalendarUtil", "calendarId empty", false);

            return false;
        }
        Cursor evtCursor = null;
        try {
            if (context.getContentResolver() != null) {
                evtCursor = context.getContentResolver().query(EVENTS_URI, event_projection, "calendar_id= ? and title = ? ", new String[] {
                        calendarIdFromIvi, jsonData.get("calendarTitle")
                }, null);
            }
            if (evtCursor == null) {
                return false;
            }
            if ((evtCursor.getCount() <= 0) || (!evtCursor.moveToNext())) {
                return false;
            }
            int index = evtCursor.getInt(evtCursor.getColumnIndex("_id"));
            // The id comes from getInt, so it is appended as an int converted to a long for the
            // event row URI.
            Uri deleteUri = ContentUris.withAppendedId(EVENTS_URI, index);
            if ((context.getContentResolver() == null) || (context.getContentResolver().delete(deleteUri, null, null) <= 0)) {
                LogC.info("IDCardCalendarUtil", "delete calendar event  failed", false);

                return false;
            }
            return true;
        } catch (SecurityException e) {
            LogC.info("IDCardCalendarUtil", "deleteCalendarEvent SecurityException", false);

            return false;
        } finally {
            if (evtCursor != null) {
                evtCursor.close();
            }
        }
    }

    /**
     * Returns an empty map when permission is missing, the resolver is null, the query throws or
     * no row matches; callers read a missing calendarId as "no account".
     */
    public static Map<String, String> queryCalendarAccount(Context context) {
        Map<String, String> jsonData = new HashMap();
        Cursor acCursor = null;
        try {
            if (!BaseLibUtil.hasPermission(context, "android.permission.READ_CALENDAR")) {
                return jsonData;
            }
            if (context.getContentResolver() != null) {
                acCursor = context.getContentResolver().query(CALENDARS_URI, CALENDAR_PROJECTION, "account_name = ?", new String[] {
                        "HUAWEI Wallet"
                }, null);
            }
        } catch (SecurityException e) {
            LogC.info("IDCardCalendarUtil", "queryCalendarAccount:query occur SecurityException", false);
        } catch (RuntimeException e) {
            LogC.info("IDCardCalendarUtil", "queryCalendarAccount:query calendar failed", false);
        }
        if (acCursor == null) {
            if (acCursor != null) {
                acCursor.close();
            }
            return jsonData;
        }
        try {
            // Each row overwrites the same keys, so when several calendars share the account name,
            // the last row returned wins.
            while (acCursor.moveToNext()) {
                jsonData.put("calendarId", acCursor.getString(0));
                jsonData.put("accountName", "HUAWEI Wallet");
                jsonData.put("displayName", acCursor.getString(2));
                jsonData.put("ownerAccount", "HUAWEI Wallet");
            }
        } finally {
            acCursor.close();
        }

        return jsonData;
    }

    /**
     * Delegates to the shared StringUtil helper rather than to getSpecifiedTip.
     */
    public static String getLastFourChars(String number) {
        return com.huawei.wallet.utils.StringUtil.getLastFourChars(number);
    }

    // Other names callers outside the identity card part use for the members above.

    public static String getIdTail(String str) {
        return getSpecifiedTip(str);
    }

    public static String getLastIdValue(String str) {
        return getSpecifiedTip(str);
    }

    /**
     * Despite the name, this checks first and only shows a prompt when neither calendar permission
     * is held.
     */
    public static void requestCalendarPermission(Activity activity, CalendarPermCallBack cb) {
        ensureCalendarPermission(activity, cb);
    }

    public static void requestPermission(Activity activity, CalendarPermCallBack cb) {
        ensureCalendarPermission(activity, cb);
    }

    public static void checkCalendarPermission(Activity activity, CalendarPermCallBack cb) {
        ensureCalendarPermission(activity, cb);
    }

    /**
     * Goes through insertCalendar, so it may create the wallet calendar before adding the event.
     */
    public static void addCalendarEvent(Context context, Map<String, String> jsonData) {
        insertCalendar(context, jsonData);
    }

    public static void addEvent(Context context, Map<String, String> jsonData) {
        insertCalendar(context, jsonData);
    }
}
