/*
 * Creates and removes device calendar reminders for a scanned membership card's expiry date.
 * buildCalendarParams reads the card number, reminder period and expiry time from the pass data
 * and checks them with isReminderValid. It then converts the expiry, subtracts the reminder days
 * in calculateRemindDate and builds title and content from the card number's last four characters.
 * createCalendarRemind inserts the event only when that map is non-empty. Deletion rebuilds the
 * same title and removes the event by it, so both paths must format titles identically.
 */
package com.huawei.wallet.passcommon.business.calendar.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.CalendarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class ScanMemberCardCalendarManager {
    public static final String TAG = "ScanMemberCardCalendarManager";

    /**
     * Returns false and inserts nothing when the params map is empty, which happens for missing
     * fields, long-term or expired cards, or unparsable dates. Returns true once the map is handed
     * to insertCalendarEvent.
     */
    public boolean createCalendarRemind(Context context, PassDataInfo passDataInfo) {
        LogC.info(TAG, "Enter createCalendarRemind");
        Map<String, String> buildCalendarParams = buildCalendarParams(context, passDataInfo);
        if (buildCalendarParams.isEmpty()) {
            LogC.info(TAG, "CreateCalendarRemind fail.");
            return false;
        }
        CalendarUtil.insertCalendarEvent(context, buildCalendarParams);
        LogC.info(TAG, "exit createCalendarRemind");
        return true;
    }

    public void deleteCalendarRemind(Context context, PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.e(TAG, "deleteCalendarTips passDataInfo is null");
            return;
        }
        // The event is found by its title, so the title must be built exactly as in
        // buildReminderTitle, with the same string resource and the same getLastFourChars output.
        // Otherwise the old event stays in the calendar.
        String cardNumber = WhiteCardUtils.getCommonFieldValueFromField(passDataInfo.getFields(), "cardNumber");
        String formattedNumber = CalendarUtil.getLastFourChars(cardNumber);
        // Both checks are needed: an empty card number or an empty last-four result logs and
        // deletes nothing.
        if (!TextUtils.isEmpty(cardNumber) && formattedNumber.length() > 0) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("calendarTitle",
                    String.format(Locale.ROOT, context.getString(R.string.pc_membership_expiration_reminder_title),
                            formattedNumber));
            CalendarUtil.deleteCalendarEvent(context, hashMap);
        } else {
            LogC.e(TAG, "deleteOldCalendar id number is empty, cancel delete calendar.");
        }
        LogC.info(TAG, "Exit deleteCalendarRemind");
    }

    /**
     * Parses the JSON string into PassDataInfo and reuses deleteCalendarRemind. An empty string
     * only logs, and a null parse result is caught by deleteCalendarRemind's null check.
     */
    public void deleteCalendarRemindByData(Context context, String passData) {
        LogC.info(TAG, "Enter deleteCalendarRemind");
        if (TextUtils.isEmpty(passData)) {
            LogC.e(TAG, "deleteCalendarTips passData string is null");
        } else {
            deleteCalendarRemind(context, PassUtil.fromJson(passData, PassDataInfo.class));
        }
    }

    /**
     * Removes every non-digit and joins what is left, so "30 days" gives 30 and "1 to 2" gives 12.
     * 15 is the default passed to parseIntOrDefault.
     */
    public final int parseReminderDays(String expireReminder) {
        return StringUtil.parseIntOrDefault(Pattern.compile("[^0-9]").matcher(expireReminder).replaceAll("").trim(), 15);
    }

    /**
     * Receives the last four characters from buildCalendarParams and the raw expireTime, not the
     * converted date.
     */
    public final String buildReminderContent(Context context, String cardNumber, String expireTime) {
        return String.format(Locale.ROOT, context.getString(R.string.pc_membership_calendar_expiration_reminder_content), cardNumber,
                expireTime);
    }

    public final Map<String, String> buildCalendarParams(Context context, PassDataInfo passDataInfo) {
        String cardNumber = WhiteCardUtils.getPassFieldValue(passDataInfo, "cardNumber");
        String expireReminder = WhiteCardUtils.getPassFieldValue(passDataInfo, "expireReminder");
        String expireTime = getExpireTime(passDataInfo);
        // Validation runs before conversion, so convertDateFormat only sees a non-empty, unexpired
        // expiry that contains "/".
        if (!isReminderValid(context, cardNumber, expireTime, expireReminder)) {
            return new HashMap<>();
        }
        String expireDate = TimeUtil.convertDateFormat(expireTime);
        String calculateRemindDate = calculateRemindDate(expireDate, parseReminderDays(expireReminder));
        String formattedNumber = CalendarUtil.getLastFourChars(cardNumber);
        String buildReminderTitle = buildReminderTitle(context, formattedNumber);
        String buildReminderContent = buildReminderContent(context, formattedNumber, expireTime);
        // An empty converted date or an unparsable remind date yields an empty map, and
        // createCalendarRemind then reports failure.
        if (!TextUtils.isEmpty(expireDate) && !TextUtils.isEmpty(calculateRemindDate)) {
            return CalendarUtil.buildEventParams(expireDate, calculateRemindDate, buildReminderTitle,
                    buildReminderContent);
        }
        return new HashMap<>();
    }

    /**
     * Same resource and arguments as the title in deleteCalendarRemind, because that method finds
     * events by this exact text.
     */
    public final String buildReminderTitle(Context context, String cardNumber) {
        return String.format(Locale.ROOT, context.getString(R.string.pc_membership_expiration_reminder_title), cardNumber);
    }

    /**
     * A null passDataInfo, fields or status returns "", which isReminderValid then rejects.
     */
    public final String getExpireTime(PassDataInfo passDataInfo) {
        return (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getStatus() == null)
                ? ""
                : passDataInfo.getFields().getStatus().getExpireTime();
    }

    /**
     * Parses expireDate as yyyyMMdd and returns the date days earlier in the same format, or "" on
     * a parse failure. For example, days 15 gives the date fifteen days before expiry, even across
     * month or year ends.
     */
    public final String calculateRemindDate(String expireDate, int days) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(simpleDateFormat.parse(expireDate));
            // Field 6 is Calendar.DAY_OF_YEAR. Adding a negative amount rolls the month and year
            // back as needed.
            instance.add(6, -days);
            return simpleDateFormat.format(instance.getTime());
        } catch (ParseException e) {
            LogC.e(TAG, "String parse to Date, ParseException.");
            return "";
        }
    }

    public final boolean isReminderValid(Context context, String cardNumber, String expireTime, String expireReminder) {
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(expireTime) || TextUtils.isEmpty(expireReminder)) {
            LogC.e(TAG,
                    "cardNumber is null ? " + TextUtils.isEmpty(cardNumber) + ", expireTihangis null ? "
                            + TextUtils.isEmpty(expireTime)
                            + ", expireRemind is null ? " + TextUtils.isEmpty(expireReminder));
            return false;
        } else if (context.getString(R.string.pc_expire_period_long_term).equals(expireTime)
                || !expireTime.contains("/")) {
            LogC.info(TAG, "Expire date is long term, cancel create calendar remind.");
            return false;
        } else if (!TimeUtil.isExpired(expireTime)) {
            return true;
        } else {
            LogC.info(TAG, "At current time, card expired, cancel create calendar remind.");
            return false;
        }
    }
}
