/*
 * Creates and removes calendar reminders ahead of the expiry date of passes in four supported
 * styles. insertCalendarRemind parses the stored pass JSON and deletes any event with the same
 * title. getCalendarInfos then subtracts expiredMonth months from the pass's validDate and hands
 * the dates, title and content to CalendarUtil. Events are found for deletion by title alone, and
 * the title combines the pass type with a short suffix of the document number. expiredMonth is
 * static state read from PassServerUtil, and a worker thread reads it again each time reminder
 * info is built.
 */
package com.huawei.wallet.passcommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This Java class providing elements of Calendar reminder for electronic card
 */
public class CalendarOperatorManager {
    public static final String PASSPORT_STYLE_ID = "hwpass.com.huawei.pass.passport";
    public static final String DRIVER_STYLE_ID = "hwpass.com.huawei.pass.driver";
    public static final String HK_MACAO_STYLE_ID = "hwpass.license.hkandmacao";
    public static final String ID_CARD_STYLE_ID = "hwpass.license.idcard";
    /**
     * Holds the same four values as the constants above. isSupportedStyle checks membership here,
     * so a new style must be added here and in each selector method.
     */
    public static final List<String> SUPPORTED_STYLE_IDS = new ArrayList<String>() {{
        add("hwpass.com.huawei.pass.passport");
        add("hwpass.com.huawei.pass.driver");
        add("hwpass.license.hkandmacao");
        add("hwpass.license.idcard");
    }};

    public static final String TAG = "CalendarOperatorManager";

    /**
     * Number of months before the expiration date at which the calendar reminder is set
     */
    public static int expiredMonth = 0;

    /**
     * Rebuilds the title that insertion would have used and asks CalendarUtil to delete by that
     * title only. The null check lets insertCalendarRemind pass an unchecked parse result straight
     * in.
     */
    public static void deleteCalendarRemind(Context context, PassDataInfo passDataInfo) {
        LogC.debug(TAG, "deleteCalendarRemind enter", false);
        if (passDataInfo == null) {
            LogC.warn(TAG, "deleteCalendarRemind passDataInfo is null", false);
            return;
        }
        String licenseId = getIdFieldName(passDataInfo);
        String identifier = CalendarUtil.getLastFourChars(WhiteCardUtils.getPassCommonFieldValue(passDataInfo, licenseId));
        Map<String, String> map = new HashMap<String, String>();
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        map.put("calendarTitle", getCalendarTitle(context, passTypeIdentifier, identifier));
        CalendarUtil.deleteCalendarEvent(context, map);
        LogC.debug(TAG, "deleteCalendarRemind exit", false);
    }

    /**
     * Picks a localized template by exact match on the pass identifier and fills in the ID suffix
     * and validDate as given, without reformatting. Unknown identifiers give an empty string.
     */
    public static String getCalendarContent(Context context, String style, String identifier, String validDate) {
        String result;
        if (TextUtils.equals(style, PASSPORT_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_passport_calendar_expiration_reminder_content),
                    identifier, validDate);
        } else if (TextUtils.equals(style, DRIVER_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_driver_calendar_expiration_reminder_content),
                    identifier, validDate);
        } else if (TextUtils.equals(style, HK_MACAO_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_hkandmacao_calendar_expiration_reminder_content),
                    identifier, validDate);
        } else if (TextUtils.equals(style, ID_CARD_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_idcard_license_calendar_reminder_content_global),
                    identifier, validDate);
        } else {
            LogC.debug(TAG, "getCalendarTitleByType passType exception", false);
            result = "";
        }
        return result;
    }

    /**
     * Expects a non-null pass. With expiredMonth 3, the reminder lands three months before expiry
     * on the same day of the month. When the earlier month is shorter, Calendar clamps the day, so
     * a 31st moves to that month's last day.
     */
    public static Map<String, String> getCalendarInfos(Context context, PassDataInfo passDataInfo) {
        //Gets the number of months in advance of the expiration date to which you want to add a calendar reminder
        String style = passDataInfo.getPassStyleIdentifier();
        String cacheKey = getExpireMonthKey(style);
        // This call uses the cached value. The pool task started next may change expiredMonth
        // later, which affects only later calls.
        expiredMonth = PassServerUtil.getExpiredMonthNum(cacheKey);
        updateCardExpireMonth(style);
        LogC.verbose(TAG, "getCalendarInfos mExpiredMonth = " + expiredMonth, false);
        // Obtain the calendar reminder title, text and expiration date based on the electronic key category
        String licenseId = getIdFieldName(passDataInfo);
        String originalIdentifier = WhiteCardUtils.getPassCommonFieldValue(passDataInfo, licenseId);
        String identifier = CalendarUtil.getLastFourChars(originalIdentifier);
        String validDate = WhiteCardUtils.getPassCommonFieldValue(passDataInfo, "validDate");
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        String expireData = TimeUtil.convertToCompactDate(validDate);
        // Date of expiration
        Calendar expirationCalendar = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current time, so the reminder becomes now minus
        // expiredMonth months while expireData is still passed on unchanged.
        try {
            expirationCalendar.setTime(sd.parse(expireData));
            LogC.verbose(TAG, "getCalendarInfos date convert success", false);
        } catch (ParseException e) {
            LogC.warn(TAG, "getCalendarInfos date convert failed, ParseException failed", false);
        }
        // Remind the date
        expirationCalendar.add(Calendar.MONTH, -expiredMonth);
        String remindDate = sd.format(expirationCalendar.getTime());
        String title = getCalendarTitle(context, passDataInfo.getPassTypeIdentifier(), identifier);
        String content = getCalendarContent(context, passDataInfo.getPassTypeIdentifier(), identifier, validDate);
        return CalendarUtil.buildEventParams(expireData, remindDate, title, content);
    }

    /**
     * This title is the only key deleteCalendarRemind uses to find events, so changing a template
     * or the suffix leaves earlier reminders undeletable. The ID-card template also takes a
     * localized ID label as a second argument.
     */
    public static String getCalendarTitle(Context context, String passType, String identifier) {
        String result;
        if (TextUtils.equals(passType, PASSPORT_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_passport_expiration_reminder_title),
                    identifier);
        } else if (TextUtils.equals(passType, DRIVER_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_driver_expiration_reminder_title),
                    identifier);
        } else if (TextUtils.equals(passType, HK_MACAO_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_hkandmacao_expiration_reminder_title),
                    identifier);
        } else if (TextUtils.equals(passType, ID_CARD_STYLE_ID)) {
            result = String.format(Locale.ROOT, context.getString(R.string.pc_idcard_license_reminder_title_global),
                    identifier, context.getString(R.string.hwpay_cardinfo_id_card_id));
        } else {
            LogC.debug(TAG, "getCalendarTitleByType passType exception", false);
            result = "";
        }
        return result;
    }

    //Update the number of expiration months
    public static void updateCardExpireMonth(String passStyleIdentifier) {
        // Repeats on the shared pool the same lookup that getCalendarInfos has just done
        // synchronously.
        ThreadPoolFactory.execute(10010, TAG, "getCardExpireMonth",
            () -> loadCardExpireMonth(passStyleIdentifier));
    }

    public static void loadCardExpireMonth(String passStyleIdentifier) {
        expiredMonth = PassServerUtil.getExpiredMonthNum(getExpireMonthKey(passStyleIdentifier));
        LogC.verbose(TAG, "getCardExpireMonth mExpiredMonth = " + expiredMonth, false);
    }

    /**
     * Maps a style to the cache key passed to PassServerUtil.getExpiredMonthNum. Unknown styles
     * give an empty key, and a null style throws NullPointerException from the string switch.
     */
    public static String getExpireMonthKey(String passStyleIdentifier) {
        String result;
        switch (passStyleIdentifier) {
            case PASSPORT_STYLE_ID:
                result = "passportExpiredMonthTime";
                break;
            case DRIVER_STYLE_ID:
                result = "driverExpiredMonthTime";
                break;
            case HK_MACAO_STYLE_ID:
                result = "hkAndMacaoExpiredMonthTime";
                break;
            case ID_CARD_STYLE_ID:
                result = "idcardExpiredMonthTime";
                break;
            default:
                LogC.debug(TAG, "getCardExpireMonth passStyleIdentifier exception", false);
                result = "";
                break;
        }
        return result;
    }

    /**
     * Returns the name of the pass field that holds the document number: "id" for three styles,
     * "card_num" for the ID card, and empty otherwise.
     */
    public static String getIdFieldName(PassDataInfo passDataInfo) {
        String style = passDataInfo.getPassStyleIdentifier();
        if (style.equals(PASSPORT_STYLE_ID)
                || style.equals(DRIVER_STYLE_ID)
                || style.equals(HK_MACAO_STYLE_ID)) {
            return "id";
        } else if (style.equals(ID_CARD_STYLE_ID)) {
            return "card_num";
        }
        return "";
    }

    /**
     * Never returns null. A missing pass, empty JSON or a failed parse each yield an empty
     * PassDataInfo, so isElectronicCard can read the style without a null check.
     */
    public static PassDataInfo parsePassDataInfo(IPassDataImpl iPassData) {
        if (iPassData == null) {
            LogC.warn(TAG, "isElectronicCard iPassData is null", false);
            return new PassDataInfo();
        }
        String passDataJson = iPassData.getPassData();
        if (TextUtils.isEmpty(passDataJson)) {
            LogC.warn(TAG, "isElectronicCard passData is empty", false);
            return new PassDataInfo();
        }
        PassDataInfo passDataInfo = PassUtil.fromJson(passDataJson, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.warn(TAG, "isElectronicCard passDataInfo is null", false);
            passDataInfo = new PassDataInfo();
        }
        return passDataInfo;
    }

    /**
     * The delete runs before the null check because deleteCalendarRemind returns early on null.
     * Only a parsed pass reaches getCalendarInfos.
     */
    public static void insertCalendarRemind(Context context, PassDBInfo passDBInfo) {
        LogC.debug(TAG, "insertCalendarRemind enter", false);
        // Delete the reminder content that existed before. It may be repeated here to ensure that only one reminder can be inserted
        PassDataInfo dataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        deleteCalendarRemind(context, dataInfo);
        if (dataInfo == null) {
            LogC.warn(TAG, "insertCalendarRemind passDataInfo is null", false);
            return;
        }
        Map<String, String> calendarInfo = getCalendarInfos(context, dataInfo);
        CalendarUtil.insertCalendarEvent(context, calendarInfo);
        LogC.debug(TAG, "insertCalendarRemind exit", false);
    }

    /**
     * Returns true only when the pass JSON parses to one of the four styles in
     * SUPPORTED_STYLE_IDS.
     */
    public static boolean isElectronicCard(IPassDataImpl iPassData) {
        PassDataInfo passDataInfo = parsePassDataInfo(iPassData);
        return isSupportedStyle(passDataInfo.getPassStyleIdentifier());
    }

    public static boolean isSupportedStyle(String passStyleIdentifier) {
        return SUPPORTED_STYLE_IDS.contains(passStyleIdentifier);
    }
}
