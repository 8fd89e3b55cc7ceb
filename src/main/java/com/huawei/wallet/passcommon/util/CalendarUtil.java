/*
 * Adds pass reminders to the device calendar, removes them again, and opens a pass's detail page
 * from a calendar event. There are two insert paths. The subscription path starts from
 * buildEventParams and goes through insertCalendar, insertCalendarEvent and insertCalendarReminder
 * to make a weekly repeating event with an alert at its start. The web-page path starts from
 * parseAndSaveEventInfo. It requests permission, deletes an earlier event with the same title, and
 * inserts a single event and reminder through insertActivityEventAndRemind and
 * insertActivityReminder, then reports the result. Both paths share one local calendar found by
 * ACCOUNT_NAME and created on demand. They also share a caller-owned String map that each step
 * reads and extends with keys such as calendarId and calendarEventId.
 */
package com.huawei.wallet.passcommon.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.calendar.CalendarPermissionCallBack;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历工具
 *
 */
public class CalendarUtil {
    /**
     * Used as the calendar's NAME, ACCOUNT_NAME and OWNER_ACCOUNT when the calendar is created,
     * and as the only filter when looking it up, so changing it makes calendars created earlier
     * invisible to this class.
     */
    public static final String ACCOUNT_NAME = "HUAWEI Wallet";

    /**
     * An event id of -1 or 0 returned by the provider is treated as a failed insert.
     */
    public static final long INVALID_ID = -1;

    public static final long ZERO_ID = 0;

    public static final int DEFAULT_REMIND_MINUTES = 15;
    public static final String TAG = "CalendarUtil";
    /**
     * Calendar provider tables that every query, insert and delete in this class goes through.
     */
    public static Uri CALENDARS_URI  = CalendarContract.Calendars.CONTENT_URI;
    public static Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
    public static Uri REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
    /**
     * Report event ids: one for the business-intelligence report and one for the log report
     * written after a web-page insert.
     */
    public static final String BI_EVENT_ID = "event_id_bi_h5_add_event_info";
    public static final String LOG_EVENT_ID = "event_id_log_h5_add_event_info";
    /**
     * Column order matters: queryCalendarAccount reads index 0 as the calendar id and index 2 as
     * the display name.
     */
    public static final String[] CALENDAR_PROJECTION = new String[] {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.OWNER_ACCOUNT
    };

    /**
     * 拦截H5调用，解析事件信息后添加日历事件
     * @param itemJson 事件信息json
     */
    public static void addEventFromInfo(Activity activity, String itemJson) {
        // 输入参数检查和权限校验
        parseAndSaveEventInfo(activity, itemJson);
    }

    /**
     * 弹出添加activity日历事件成功提示语
     *
     * @param activity 当前activity
     */
    public static void showAddCalendarSuccessTip(Activity activity) {
        ToastManager.showToastText(activity, activity.getResources().getString(R.string.wc_remind_added_to_calendar));
    }

    /**
     * 弹出添加activity日历事件失败提示语
     *
     * @param activity 当前activity
     */
    public static void showAddCalendarFailTip(Activity activity) {
        ToastManager.showToastText(activity, activity.getResources().getString(R.string.wc_remind_add_to_calendar_fail));
    }

    /**
     * Returns true only when the context is non-null, both read and write calendar permissions are
     * held, and params holds at least one entry. It checks in that order and logs the first
     * failure.
     */
    public static boolean hasCalendarParamAndPermission(Context context, Map<String, String> params) {
        if (context == null) {
            LogC.error(TAG, "insertCalendar : context is null");
            return false;
        }
        if (!BaseLibUtil.hasPermission(context, Manifest.permission.WRITE_CALENDAR) ||
                !BaseLibUtil.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            LogC.error(TAG, "insertCalendar : insert calendar failed, no calendar read or write permission");
            return false;
        }
        if (params == null || params.isEmpty()) {
            LogC.error(TAG, "insertCalendar : insert calendar failed, param null");
            return false;
        }
        return true;
    }

    /**
     * Calls exactly one of success or onFailure. It calls success at once when both permissions
     * are already granted; otherwise the answer comes later through requestCalendarPermission.
     */
    public static void checkCalendarPermission(Activity activity, CalendarPermissionCallBack callBack) {
        if (activity == null) {
            callBack.onFailure();
            LogC.errorWithFlagRaw(TAG, "Activity is null, getCalendarPermissoin fail.", false);
            return;
        }
        // 检测是否已授权
        if (PermissionsUtil.isGranted(activity.getBaseContext(), Manifest.permission.WRITE_CALENDAR)
                && PermissionsUtil.isGranted(activity.getBaseContext(), Manifest.permission.READ_CALENDAR)) {
            callBack.success();
        } else {
            requestCalendarPermission(activity, callBack);
        }
    }

    public static void requestCalendarPermission(Activity activity, CalendarPermissionCallBack callBack) {
        PermissionsManager.PermissionsResultsCallback mPermissionRequestListener
                = new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                LogC.infoWithFlag(TAG, "getCalendarPermissoinTip success ", false);
                // Only the first entry of grantResults is examined, so the outcome depends on the
                // result for the first permission requested, which is write.
                if ((grantResults != null) && (grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    callBack.success();
                } else {
                    callBack.onFailure();
                    LogC.errorWithFlagRaw(TAG, "getCalendarPermissoinTip fail", false);
                }
            }
        };
        PermissionsManager.getInstance().requestPermissions(mPermissionRequestListener, activity,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    /**
     * 获取字符串后四位
     *
     * @return string 字符串后四位
     */
    public static String getLastFourChars(String str) {
        // Returns at most the last four characters; for example "123456" gives "3456", while "12"
        // is shorter than four and is returned whole. Empty or null input gives "".
        if (TextUtils.isEmpty(str)) {
            LogC.errorWithFlagRaw(TAG, "getSpecifiedTip str is empty", false);
            return "";
        }
        int lastTipLength = 4;
        int tempLength = str.length();
        if (tempLength > lastTipLength) {
            return str.substring(tempLength - lastTipLength, tempLength);
        }
        return str.substring(0, tempLength);
    }

    /**
     * A null consumer is skipped, so callers may pass no callback.
     */
    public static void invokeCallback(Consumer<Boolean> consumer, boolean result) {
        if (consumer != null) {
            consumer.accept(result);
        }
    }

    /**
     * 添加日历账户
     */
    public static void addCalendarAccount(Context context, Map<String, String> params) {
        // Creates the local calendar only when an account is signed in and write permission is
        // held. On success it stores the new row's id under "calendarId" in params; on any early
        // return or SecurityException, params is left unchanged and callers detect this by the
        // missing key.
        if (AccountManager.getInstance().getAccountInfo2() == null) {
            LogC.error(TAG, "addCalendarAccount accountInfo empty & return");
            return;
        }
        if (!BaseLibUtil.hasPermission(context, Manifest.permission.WRITE_CALENDAR)) {
            return;
        }
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        // The account type is local, so the calendar stays on the device and belongs to no synced
        // account.
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                ResourceUtil.getString17("id_my_calendar"));
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);

        // The provider accepts new calendars only from a sync adapter, so the insert URI carries
        // the sync-adapter flag plus the same account name and type as the values.
        Uri calendarsUri = CALENDARS_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                        CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
                return;
            }
            Uri uri = resolver.insert(calendarsUri, value);
            if (uri != null) {
                params.put("calendarId", String.valueOf(ContentUris.parseId(uri)));
            }
        } catch (SecurityException securityException) {
            LogC.error(TAG, "addCalendarAccount SecurityException");
        }
    }

    /**
     * 查询日历账户
     */
    public static Map<String, String> queryCalendarAccount(Context context) {
        // Returns an empty map when read permission is missing, the resolver is null, the query
        // throws SecurityException, or no row matches. Callers treat a missing "calendarId" as "no
        // calendar yet".
        Cursor cursor = null;
        Map<String, String> params = new HashMap<>();
        try {
            if (!BaseLibUtil.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
                return params;
            }
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
                return params;
            }
            cursor = resolver.query(CALENDARS_URI, CALENDAR_PROJECTION,
                    CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[] {ACCOUNT_NAME}, null);
        } catch (SecurityException securityException) {
            LogC.errorWithFlagRaw(TAG, "queryCalendarAccount:query occur SecurityException", false);
        }
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return params;
        }
        try {
            LogC.debug(TAG, "queryCalendarAccount cursorCount=" + cursor.getCount());
            // If several calendars share ACCOUNT_NAME, each row overwrites the previous one, so
            // the map ends with the last row's id and display name.
            while (cursor.moveToNext()) {
                params.put("calendarId", cursor.getString(0));
                params.put("accountName", ACCOUNT_NAME);
                params.put("displayName", cursor.getString(2));
                params.put("ownerAccount", ACCOUNT_NAME);
            }
            return params;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the detail page of the pass whose id a calendar event carries, the way pass
     * notifications open it: oversea loyalty and gift cards have their own pages, every other pass
     * the ticket detail page. Nothing opens when no stored pass has this id.
     */
    public static void openPassDetail(Activity activity, String passId) {
        if (activity == null || TextUtils.isEmpty(passId)) {
            LogC.error(TAG, "openPassDetail activity or passId is empty");
            return;
        }
        // Only the first stored pass with this id decides the pass type and the page to open.
        List<PassDBInfo> passes = PassOperateManager.getInstance(activity).queryPassMainTableByPassId(passId);
        if (passes == null || passes.isEmpty()) {
            LogC.error(TAG, "openPassDetail pass not found");
            return;
        }
        String passType = passes.get(0).getPassTypeIdentifier();
        String passGroup = PassUtil.getPassTypeGroup(activity, passType);
        // Detail pages are named by class string, not by class reference, so a renamed activity
        // fails only when the intent is started.
        String detailPage = "com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity";
        if ("card_loyalty_oversea".equalsIgnoreCase(passGroup)) {
            detailPage = "com.huawei.wallet.pass.membership.common.ui.OverSeaLoyaltyCardDetailActivity";
        } else if ("card_gift_oversea".equalsIgnoreCase(passGroup)) {
            detailPage = "com.huawei.wallet.pass.giftcard.detail.OverSeaGiftCardDetailActivity";
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), detailPage);
        // The detail page receives the pass type and id as the "PassType" and "PassId" extras.
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        SafeStartActivityUtil.startContextActivity(activity, intent);
    }

    /**
     * 创建日历事件
     *
     * @param context 上下文
     * @param params 参数map
     */
    public static void insertCalendarEvent(Context context, Map<String, String> params) {
        // Start time defaults to the current time when "beginTimeMillis" is absent. A non-numeric
        // value throws NumberFormatException here, which insertCalendar catches as an
        // IllegalArgumentException.
        long beginTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(params.get("beginTimeMillis"))) {
            beginTime = Long.parseLong(params.get("beginTimeMillis"));
        }
        String endDateStr = params.get("endDate");
        if (TextUtils.isEmpty(endDateStr)) {
            LogC.error(TAG, "insertCalendarEvent endDate empty & return");
            return;
        }
        // The id in params must equal the id of the calendar found now under ACCOUNT_NAME, so an
        // event is never written into a calendar this class no longer owns.
        String mCalendarId = params.get("calendarId");
        String calendarId = queryCalendarAccount(context).get("calendarId");
        LogC.debug(TAG, "insertCalendarEvent, mCalendarId=" + mCalendarId + ", calendarId1=" + calendarId);
        if (TextUtils.isEmpty(mCalendarId) || !mCalendarId.equals(calendarId)) {
            LogC.error(TAG, "insertCalendarEvent calendarId empty & return");
            return;
        }
        // The suffix turns endDate into the UTC date-time form that RRULE UNTIL expects, when
        // endDate is a compact date. The weekly repeats stop at midnight UTC of that day.
        endDateStr = endDateStr + "T000000Z";
        ContentValues params0 = new ContentValues();
        params0.put(CalendarContract.Events.DTSTART, beginTime);
        // A recurring event in the calendar provider takes a DURATION instead of DTEND; P60S makes
        // each weekly occurrence one minute long.
        params0.put(CalendarContract.Events.DURATION, "P60S");
        params0.put(CalendarContract.Events.TITLE, params.get("calendarTitle"));
        params0.put(CalendarContract.Events.DESCRIPTION, params.get("description"));
        params0.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
        params0.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;UNTIL=" + endDateStr);
        params0.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The duplicate check runs before the permission check and the insert. An event with the
        // same title in this calendar makes the whole call a silent no-op, so repeated
        // subscriptions do not stack up.
        if (isExistReminder(context, mCalendarId, params)) {
            LogC.error(TAG, "isExistReminder true, cancel add & return");
            return;
        }
        // 检查写日历权限
        if (!BaseLibUtil.hasPermission(context, Manifest.permission.WRITE_CALENDAR)) {
            LogC.error(TAG, "insertCalendarEvent has no permission & return");
            return;
        }
        Uri eUri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
            } else {
                // IllegalArgumentException from a rejected value set and SecurityException are
                // both caught here, and the code then stops at the null-URI check below.
                eUri = resolver.insert(EVENTS_URI, params0);
            }
        } catch (IllegalArgumentException ex) {
            LogC.error(TAG, "insertCalendarEvent IllegalArgumentException & return");
        } catch (SecurityException securityException) {
            LogC.error(TAG, "insertCalendarEvent SecurityException & return");
        }
        if (eUri == null) {
            LogC.error(TAG, "insertCalendarEvent eUri is empty & return");
            return;
        }
        // The event id is the last segment of the returned URI; it is kept in params and becomes
        // the reminder's EVENT_ID.
        long eventId = ContentUris.parseId(eUri);
        if (eventId == INVALID_ID || eventId == ZERO_ID) {
            LogC.error(TAG, "insertCalendarEvent calendar event insert failed & return");
            return;
        }
        params.put("calendarEventId", String.valueOf(eventId));
        insertCalendarReminder(eventId, context, params);
    }

    /**
     * 创建日历提醒
     *
     * @param event_id 事件id
     * @param context 上下文
     * @param params 参数map
     */
    public static void insertCalendarReminder(long event_id, Context context, Map<String, String> params) {
        // MINUTES of 0 raises the alert at the event's start time rather than before it.
        ContentValues params0 = new ContentValues();
        params0.put(CalendarContract.Reminders.EVENT_ID, event_id);
        params0.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        params0.put(CalendarContract.Reminders.MINUTES, 0);
        Uri rUri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
            } else {
                rUri = resolver.insert(REMINDERS_URI, params0);
            }
        } catch (SecurityException securityException) {
            LogC.error(TAG, "insertReminder :query occur SecurityException & return");
        }
        if (rUri == null) {
            LogC.error(TAG, "insertReminder rUri is empty & return");
            return;
        }
        // The reminder row id is written to "calendarReminderId" even when it is zero; only a null
        // URI stops the write.
        long eventId = ContentUris.parseId(rUri);
        if (eventId == ZERO_ID) {
            LogC.error(TAG, "insertReminder calendar reminder insert failed");
        }
        params.put("calendarReminderId", String.valueOf(eventId));
    }

    /**
     * 删除日历账户下的事件
     *
     * @param context 上下文
     * @param params 参数map
     */
    public static void deleteCalendar(Context context, Map<String, String> params) {
        // On a null context or a missing permission it returns without setting "resultCode". A
        // missing calendar counts as nothing to delete and sets "0", the same as a successful
        // delete, while a failed delete sets "1". The caller must put "calendarTitle" in params,
        // because deleteCalendarEvent matches on it.
        LogC.info(TAG, "deleteCalendar, begin");
        if (context == null) {
            LogC.error(TAG, "deleteCalendar context == null & return");
            return;
        }
        if (!BaseLibUtil.hasPermission(context, Manifest.permission.WRITE_CALENDAR) ||
                !BaseLibUtil.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            LogC.error(TAG, "deleteCalendar : insert calendar failed, no calendar read or write permission");
            return;
        }
        String calendarId = queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(calendarId)) {
            LogC.error(TAG, "deleteCalendar : calendarId empty & return");
            params.put("resultCode", "0");
            return;
        }
        params.put("calendarId", calendarId);
        if (deleteCalendarEvent(context, params)) {
            params.put("resultCode", "0");
        } else {
            params.put("resultCode", "1");
        }
    }

    /**
     * 删除订阅的活动
     *
     * @param context 上下文
     * @param params 参数map
     * @return 删除是否成功
     */
    public static boolean deleteCalendarEvent(Context context, Map<String, String> params) {
        // Deletes at most one event: the first row whose calendar id and title match. It returns
        // false when nothing matches, when the ids disagree, when the cursor is null, or when the
        // delete removes no row.
        LogC.info(TAG, "deleteCalendarEvent, begin");
        String[] projection = new String[] {"_id", "calendar_id", "title", "description", "eventLocation",
            "dtstart", "dtend", "eventTimezone", "hasAlarm", "allDay", "availability", "accessLevel",
            "eventStatus"};
        if (!BaseLibUtil.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            LogC.error(TAG, "deleteCalendarEvent delete calendar not grantedPermission & return[false]");
            return false;
        }
        // 首先查询是否存在日历事件
        // 其次删除APP已经存在的近期事件
        String mCalendarId = params.get("calendarId");
        String calendarId = queryCalendarAccount(context).get("calendarId");
        LogC.debug(TAG, "deleteCalendarEvent, mCalendarId=" + mCalendarId + ", calendarId=" + calendarId);
        if (TextUtils.isEmpty(mCalendarId) || !mCalendarId.equals(calendarId)) {
            LogC.error(TAG, "deleteCalendarEvent calendarId empty & return[false]");
            return false;
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
                return false;
            }
            // Matching is by exact title within the calendar, so two events with the same title
            // cannot be told apart here and only the first returned is removed.
            cursor = resolver.query(EVENTS_URI, projection,
                    "calendar_id= ? and title = ? ", new String[] {mCalendarId, params.get("calendarTitle")}, null);
            if (cursor == null) {
                LogC.error(TAG, "deleteCalendarEvent calendar event failed mEventCursor == null & return[false]");
                return false;
            }
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                // Only the _ID column of the projection is read; the event is deleted by its row
                // URI.
                int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                if (resolver.delete(ContentUris.withAppendedId(EVENTS_URI, eventId), null, null) <= 0) {
                    LogC.error(TAG, "deleteCalendarEvent calendar event failed & return[false]");
                    return false;
                }
            } else {
                LogC.error(TAG, "deleteCalendarEvent calendar event failed getCount<=0 & return[false]");
                return false;
            }
            LogC.info(TAG, "deleteCalendarEvent & return[true]");
            return true;
        } catch (SecurityException securityException) {
            LogC.error(TAG, "deleteCalendarEvent SecurityException & return[false]");
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogC.info(TAG, "deleteCalendarEvent, end");
        }
    }

    /**
     * Returns true only when the query returns at least one event in calendarId with exactly
     * params' "calendarTitle". A null resolver, a null cursor and a SecurityException all give
     * false, which lets the insert go ahead.
     */
    public static boolean isExistReminder(Context context, String calendarId, Map<String, String> params) {
        String[] projection = new String[] {"_id", "calendar_id", "title", "description", "eventLocation",
            "dtstart", "dtend", "eventTimezone", "hasAlarm", "allDay", "availability", "accessLevel",
            "eventStatus"};
        Cursor mEventCursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
                return false;
            }
            mEventCursor = resolver.query(EVENTS_URI, projection,
                    "calendar_id= ? and title = ? ", new String[] {calendarId, params.get("calendarTitle")}, null);
            if (mEventCursor != null && mEventCursor.getCount() > 0) {
                return true;
            }
        } catch (SecurityException securityException) {
            LogC.error(TAG, "deleteCalendarEvent isExistReminder SecurityException & return false");
        } finally {
            if (mEventCursor != null) {
                mEventCursor.close();
            }
        }
        return false;
    }

    /**
     * 构建向日历添加订阅账户的参数
     *
     * @param endDate         截止订阅日期
     * @param platformRetTime 提醒日期
     * @param calendarTitle   订阅日历的标题
     * @param description     订阅日历的描述
     * @return 参数map, 如果提醒日期解析失败，则返回空map
     */
    public static Map<String, String> buildEventParams(String endDate, String platformRetTime, String calendarTitle,
                                                String description) {
        // Builds the map that insertCalendar expects. An unparseable platformRetTime, reported by
        // parseCompactDate as 0, returns an empty map, which insertCalendar then rejects in
        // hasCalendarParamAndPermission.
        LogC.debug(TAG, "Input: endDate " + endDate + ", tipDate "
                + platformRetTime + ", calendarTitle" + calendarTitle + ", description" + description);
        Map<String, String> params = new HashMap<>();
        long tipsTime = TimeUtil.parseCompactDate(platformRetTime);
        if (tipsTime == 0L) {
            return params;
        }
        long minuteMillis = 60 * 1000L;
        // 设置默认开始时间为12:00:00
        long defaultStartTime = 12 * 60 * 60 * 1000L;
        // 设置默认结束时间为12:01:00
        long defaultEndTime = 12 * 60 * 60 * 1000L
            + minuteMillis;
        params.put("endDate", endDate);
        // The start is 12 hours after the instant parseCompactDate returns: tipsTime plus
        // 43,200,000 ms. The end adds another 60,000 ms, giving tipsTime plus 43,260,000 ms.
        params.put("beginTimeMillis", String.valueOf((tipsTime + defaultStartTime)));
        params.put("endTimeMillis", String.valueOf((tipsTime + defaultEndTime)));
        params.put("calendarTitle", calendarTitle);
        params.put("description", description);
        return params;
    }

    /**
     * 向系统日历插入订阅的提醒
     *
     * @param context 上下文
     * @param params    参数map
     */
    public static void insertCalendar(Context context, Map<String, String> params) {
        // Reuses the existing calendar when one is found; otherwise it creates one and stops if no
        // id came back. The IllegalArgumentException caught below also covers
        // NumberFormatException from parsing "beginTimeMillis".
        LogC.info(TAG, "insertCalendar, begin");
        if (!hasCalendarParamAndPermission(context, params)) {
            LogC.error(TAG, "insertCalendar no ParamAndPermission & return");
            return;
        }
        String calendarId = queryCalendarAccount(context).get("calendarId");
        if (TextUtils.isEmpty(calendarId)) {
            addCalendarAccount(context, params);
            if (TextUtils.isEmpty(params.get("calendarId"))) {
                LogC.error(TAG, "insertCalendar : insert calendar failed & return");
                return;
            }
        } else {
            params.put("calendarId", calendarId);
        }
        try {
            insertCalendarEvent(context, params);
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "insertCalendar IllegalArgumentException");
        }
    }

    /**
     * 向系统日历插入H5Activity提醒
     *
     * @param activity     上下文
     * @param params       参数map
     * @param beginTime   事件开始时间戳
     * @param calendarTitle   事件标题
     */
    public static void insertH5CalendarInfo(Activity activity, Map<String, String> params, String beginTime,
                                            String calendarTitle) {
        // The insert result, true or false, is passed only to the two reports; the tips have
        // already been shown by the insert chain.
        insertActivityWithPermissionCheck(activity, params, isSuccess -> {
            insertH5InfoToCalendar(beginTime, activity, isSuccess);
        });
    }

    public static void insertH5InfoToCalendar(String beginTime, Activity activity, Boolean isSuccess) {
        LogC.info(TAG, "parseAndSaveTime[actives] insertH5InfoToCalender, beginTime=" + beginTime
                + ", isSuccess=" + isSuccess);
        // Each insert attempt sends two reports, a log report and a business-intelligence report,
        // both carrying the start time and the result.
        reportAddEventLog(beginTime, isSuccess);
        reportAddEventBi(activity, beginTime, isSuccess);
    }

    public static void reportAddEventLog(String beginTime, boolean isSuccess) {
        ReportUtil.newBuilder(LOG_EVENT_ID)
                .setChartResult("parseAndSaveTime", isSuccess + "",
                "parseAndSaveTime[actives] insertToCalenderResult, beginTime="
                        + beginTime + ", isSuccess=" + isSuccess, "", "", "1")
                .report();
    }

    public static void reportAddEventBi(Activity activity, String beginTime, boolean isSuccess) {
        // The business-intelligence report's parameter map is filled by reportAddEventResult
        // through the editParams callback.
        ReportUtil.newBuilder(BI_EVENT_ID)
                .setBiType().editParams(map -> reportAddEventResult(activity, beginTime, isSuccess, map))
                .report();
    }

    public static void reportAddEventResult(Activity activity, String beginTime, boolean isSuccess,
            LinkedHashMap map) {
        // Common parameters are added first; then "event_result" holds the text summary and
        // "resultCode" is set to "1" whatever isSuccess is.
        NfcHianalyticsUtil.addCommonParams(activity, map);
        map.put("event_result",
                "parseAndSaveTime[actives] insertToCalenderResult, beginTime=" + beginTime
                        + ", isSuccess=" + isSuccess);
        map.put("resultCode", "1");
    }

    public static void parseAndSaveEventInfo(Activity activity, String itemJson) {
        // The JSON is parsed once per field. Keys time, endTime, preRemindTime and title become
        // beginTimeMillis, endTimeMillis, calendarRemindMinutes and calendarTitle in params. Empty
        // input or malformed JSON shows the failure tip and does not touch the calendar.
        LogC.debug(TAG, "parseAndSaveTime[actives] eventInfo=" + itemJson);
        if (TextUtils.isEmpty(itemJson)) {
            LogC.error(TAG, "parseAndSaveTime[actives] eventInfo isEmpty & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            return;
        }
        try {
            String eventId = JSONHelper.getStringValue(new JSONObject(itemJson), "eventId");
            LogC.debug(TAG, "parseAndSaveTime[actives] begin, eventId=" + eventId);
            Map<String, String> params = new HashMap<>();
            String timeMillis = JSONHelper.getStringValue(new JSONObject(itemJson), "time");
            params.put("beginTimeMillis", timeMillis);
            String endTime = JSONHelper.getStringValue(new JSONObject(itemJson), "endTime");
            params.put("endTimeMillis", endTime);
            String remainTime = JSONHelper.getStringValue(new JSONObject(itemJson), "preRemindTime");
            params.put("calendarRemindMinutes", remainTime);
            String calTitle = JSONHelper.getStringValue(new JSONObject(itemJson), "title");
            params.put("calendarTitle", calTitle);
            // parseTimeMillis is used here only to format the log; a missing or non-numeric time
            // shows as epoch zero in the log and does not stop the insert.
            LogC.info(TAG, "parseAndSaveTime[actives] calTitle=" + calTitle + ", beginTime=" + timeMillis
                    + ", format:[" + TimeUtil.formatDateWithPattern(parseTimeMillis(timeMillis), "yyyy-MM-dd HH:mm:ss")
                    + "], endTime=" + endTime
                    + ", format:[" + TimeUtil.formatDateWithPattern(parseTimeMillis(endTime), "yyyy-MM-dd HH:mm:ss")
                    + ", preRemindTimeOfMinute=" + remainTime);
            insertH5CalendarInfo(activity, params, timeMillis, calTitle);
        } catch (JSONException e) {
            CalendarUtil.showAddCalendarFailTip(activity);
            LogC.error(TAG, "parseAndSaveTime[actives] error JSONException");
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing.
     */
    public static long parseTimeMillis(String beginTime) {
        if (TextUtils.isEmpty(beginTime)) {
            return 0L;
        }
        try {
            return Long.parseLong(beginTime);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 向系统日历插入Activity提醒
     *
     * @param activity     上下文
     * @param params       参数map
     * @param callback     callback接口
     */
    public static void insertActivityWithPermissionCheck(Activity activity,
            Map<String, String> params, Consumer<Boolean> callback) {
        // An empty title fails at once, before any permission prompt. Otherwise permission is
        // checked or requested, and the result arrives through the callback.
        String calendarTitle = params.get("calendarTitle");
        if (TextUtils.isEmpty(calendarTitle)) {
            LogC.error(TAG, "insertActivityToCalendar[actives] calendarTitle isEmpty & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        checkCalendarPermission(activity, new CalendarPermissionCallBack() {
            @Override
            public void success() {
                Map<String, String> calendarParam = new HashMap<>();
                calendarParam.put("calendarTitle", calendarTitle);
                // Before inserting, the first earlier event with the same title is deleted, so the
                // isExistReminder check that follows does not block a re-add of a single event. If
                // more than one event has that title, one remains and the insert is refused.
                deleteCalendar(activity, calendarParam);
                insertActivityEvent(activity, params, callback);
            }

            @Override
            public void onFailure() {
                LogC.error(TAG, "insertActivityToCalendar[actives] getCalendarPermission fail");
                CalendarUtil.showAddCalendarFailTip(activity);
                invokeCallback(callback, false);
            }
        });
    }


    /**
     * Same as insertActivityWithPermissionCheck, for callers that already hold the params map.
     */
    public static void insertToCalendar(Activity activity, Map<String, String> params, Consumer<Boolean> callback) {
        insertActivityWithPermissionCheck(activity, params, callback);
    }

    public static void notifySaveFailed(Activity activity) {
        showAddCalendarFailTip(activity);
    }

    /**
     * Finds the calendar, or creates it, before the event insert, which re-checks that the ids
     * match. Each failure here shows the failure tip and reports false to the callback once.
     */
    public static void insertActivityEvent(Activity activity,
            Map<String, String> params, Consumer<Boolean> callback) {
        LogC.info(TAG, "insertActivityToCalendar[actives], begin");
        if (!hasCalendarParamAndPermission(activity, params)) {
            LogC.error(TAG, "insertActivityToCalendar[actives] no ParamAndPermission & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        String calendarId = queryCalendarAccount(activity).get("calendarId");
        if (TextUtils.isEmpty(calendarId)) {
            addCalendarAccount(activity, params);
            if (TextUtils.isEmpty(params.get("calendarId"))) {
                LogC.error(TAG, "insertActivityToCalendar[actives] : insert calendar failed & return");
                CalendarUtil.showAddCalendarFailTip(activity);
                invokeCallback(callback, false);
                return;
            }
        } else {
            params.put("calendarId", calendarId);
        }
        try {
            insertActivityEventAndRemind(activity, params, callback);
        } catch (IllegalArgumentException ex) {
            LogC.error(TAG, "insertActivityToCalendar[actives] IllegalArgumentException");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
        }
    }

    /**
     * 创建Activity日历事件和提醒
     *
     * @param activity 上下文
     * @param params   参数map
     * @param callback callback接口
     */
    public static void insertActivityEventAndRemind(Activity activity,
            Map<String, String> params, Consumer<Boolean> callback) {
        // The calendar id must still match the account calendar; this guards calls made directly,
        // without insertActivityEvent.
        String mCalendarId = params.get("calendarId");
        String calendarId = queryCalendarAccount(activity).get("calendarId");
        LogC.debug(TAG, "insertActivityEventAndRemind[actives], calendarId=" + mCalendarId
                + ", calendarIdAccount=" + calendarId);
        if (TextUtils.isEmpty(mCalendarId) || !mCalendarId.equals(calendarId)) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] calendarId empty & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        // This is a single event, not a repeating one, so it uses DTEND instead of DURATION. Both
        // times are stored as the string values from params.
        ContentValues params0 = new ContentValues();
        String beginTimeMillis = params.get("beginTimeMillis");
        String endTimeMillis = params.get("endTimeMillis");
        String calendarTitle = params.get("calendarTitle");
        // 设置事件的开始时间
        params0.put(CalendarContract.Events.DTSTART, beginTimeMillis);
        // 设置事件的结束时间
        params0.put(CalendarContract.Events.DTEND, endTimeMillis);
        // 事件标题
        params0.put(CalendarContract.Events.TITLE, calendarTitle);
        // 设置事件要插入到哪个日历账户
        params0.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
        // Events are stored in the device's current default time zone.
        params0.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // An event with the same title in this calendar refuses the insert and reports failure,
        // unlike the subscription path, which returns silently.
        if (isExistReminder(activity, mCalendarId, params)) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] isExistReminder true, "
                    + "cancel add & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        // 检查写日历权限
        if (!BaseLibUtil.hasPermission(activity, Manifest.permission.WRITE_CALENDAR)) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] has no permission & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        Uri eUri = null;
        try {
            ContentResolver resolver = activity.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
            } else {
                // A missing or invalid start or end time can make the provider reject the insert;
                // the catches below turn that into the failure tip and a false callback.
                eUri = resolver.insert(EVENTS_URI, params0);
            }
        } catch (IllegalArgumentException ex) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] IllegalArgumentException & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        } catch (SecurityException securityException) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] SecurityException & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        if (eUri == null) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] eUri is empty & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        // An id of -1 or 0 counts as failure; a good id is kept under "calendarEventId" and passed
        // on as the reminder's event.
        long eventId = ContentUris.parseId(eUri);
        if (eventId == INVALID_ID || eventId == ZERO_ID) {
            LogC.error(TAG, "insertActivityEventAndRemind[actives] calendar event insert failed & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        params.put("calendarEventId", String.valueOf(eventId));
        insertActivityReminder(eventId, activity, params, callback);
    }

    /**
     * 创建Activity日历提醒
     *
     * @param event_id 事件id
     * @param activity     上下文
     * @param params       参数map
     * @param callback     callback接口
     */
    public static void insertActivityReminder(long event_id, Activity activity, Map<String, String> params,
            Consumer<Boolean> callback) {
        // The alert fires calendarRemindMinutes minutes before the start, taken as-is from
        // preRemindTime in the web-page JSON.
        ContentValues params0 = new ContentValues();
        params0.put(CalendarContract.Reminders.EVENT_ID, event_id);
        params0.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        String calendarRemindMinutes = params.get("calendarRemindMinutes");
        params0.put(CalendarContract.Reminders.MINUTES, calendarRemindMinutes);
        LogC.info(TAG, "insertActivityReminder[actives] eventId=" + event_id
                + ", calendarRemindMinutes=" + calendarRemindMinutes);

        Uri rUri = null;
        try {
            ContentResolver resolver = activity.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
            } else {
                rUri = resolver.insert(REMINDERS_URI, params0);
            }
        } catch (SecurityException securityException) {
            LogC.error(TAG, "insertActivityReminder[actives] :query occur SecurityException & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        if (rUri == null) {
            LogC.error(TAG, "insertActivityReminder[actives] rUri is empty & return");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        // This is the only place where the web-page path shows the success tip and reports true,
        // so every successful add ends here after the event and the reminder are both inserted.
        long eventId = ContentUris.parseId(rUri);
        if (eventId == ZERO_ID) {
            LogC.error(TAG, "insertActivityReminder[actives] calendar reminder insert failed");
            CalendarUtil.showAddCalendarFailTip(activity);
            invokeCallback(callback, false);
            return;
        }
        // The reminder row id is stored under the key "insertActivityReminder", not
        // "calendarReminderId" as in the subscription path.
        params.put("insertActivityReminder", String.valueOf(eventId));
        showAddCalendarSuccessTip(activity);
        invokeCallback(callback, true);
    }
}
