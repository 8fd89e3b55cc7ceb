/*
 * Static helpers for the add-card screens that convert times between three forms: a local
 * "yyyy/MM/dd HH:mm" string, the locale's short date or date-time string, and a UTC string with a
 * literal Z. They also check against cards already stored. The time helpers chain into each other;
 * for example, cutOffDate goes from short string to stamp to UTC string and back to a short date.
 * setShowStatus and isExistPassCard parse each stored pass's JSON with Gson into PassDataInfo and
 * compare one field with the caller's value. Parse failures are logged and turned into a return
 * value instead of thrown: an empty string, 0 or -1, depending on the method.
 */
package com.huawei.wallet.pass.oversea.loyalty.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.support.widget.HwDatePicker;
import com.huawei.support.widget.hwdateandtimepicker.HwDateAndTimePicker;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务卡添加分类业务逻辑工具类
 *
 */
public class CardAddUtils {
    private static final String TAG = "oversea_CardAddUtils";

    /**
     * 判断是否是数字
     *
     */
    public static boolean isNumeric(String str) {
        // The pattern must match the whole string and * allows zero digits, so an empty string
        // counts as numeric, while a sign, space or decimal point gives false.
        if (!Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 日期装换成UTC时间
     *
     */
    public static String dataToUTC(long miliSecond) {
        // Formatting and then parsing drops seconds and milliseconds. The instant is then moved
        // back by the default zone and DST offsets, so that, printed in the default zone with a
        // literal Z, it shows UTC wall time. Example: 14:30 local at UTC+8 loses 28,800,000 ms and
        // prints as 06:30:00.000Z.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        Date date = new Date(miliSecond);
        String time = sourceFormat.format(date);
        try {
            // If parsing throws, date keeps the unrounded value and the conversion goes on with
            // it.
            date = sourceFormat.parse(time);
        } catch (ParseException e) {
            LogC.i(TAG, "dataToUTC ParseException", false);
        }
        if (date == null) {
            LogC.i(TAG, "dataToUTC date is null", false);
            return "";
        }
        Calendar cal = Calendar.getInstance();
        // 取得时间偏移量：
        cal.setTime(date);

        // The offsets are read for the date set above, so the DST part matches that date rather
        // than the current one.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
        long millisecond = cal.getTimeInMillis();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        return sdf2.format(millisecond);
    }

    /**
     * UTC时间装换成本地时间
     *
     */
    public static String utc2Local(String utcTime) {
        // Reads the string as UTC and lets stampToDate print it in the default zone, so
        // 06:30:00.000Z shows as 14:30 at UTC+8; unparseable input returns an empty string.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
        } catch (ParseException e) {
            LogC.i(TAG, "utc2Local parse exception", false);
            return "";
        }
        return stampToDate(gpsUTCDate.getTime());
    }

    /**
     * 时间戳转换成指定格式
     *
     */
    public static String stampToDate(long stamp) {
        // Uses the default zone and locale, producing the same pattern that dateToStamp reads.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(stamp);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 日期装换成时间戳
     *
     */
    public static long dateToStamp(String dateStr) {
        // Parses in the default zone and returns 0 when the string doesn't fit the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            LogC.i(TAG, "dateToStamp parse exception", false);
            return 0;
        }
        return date.getTime();
    }


    /**
     * 将时间转换成有效时间
     *
     */
    public static String formatTime(HwDateAndTimePicker hwDateAndTimePicker) {
        // The picker's month goes unchanged into Calendar.set, where months count from 0; seconds
        // keep the current time's value, but the pattern drops them.
        int year = hwDateAndTimePicker.getYear();
        int month = hwDateAndTimePicker.getMonth();
        int day = hwDateAndTimePicker.getDayOfMonth();
        int hour = hwDateAndTimePicker.getHour();
        int minute = hwDateAndTimePicker.getMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String time = format.format(calendar.getTime());
        return time;
    }

    /**
     * Like utc2Local, but printed in the locale's short date-time style; unparseable input gives
     * an empty string.
     */
    public static String utc2shortDateTime(String utcTime) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatTime = "";
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
            DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            formatTime = timeFormat.format(gpsUTCDate);
        } catch (ParseException e) {
            LogC.i(TAG, "utc2Local parse exception", false);
        }
        return formatTime;
    }

    /**
     * UTC时间转换成时间戳
     *
     */
    public static long utc2Stamp(String utcTime) {
        // Reads the string as UTC and returns epoch milliseconds, or -1 when it can't be parsed.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
        } catch (ParseException e) {
            LogC.i(TAG, "utc2Local parse exception");
            return -1;
        }
        return gpsUTCDate.getTime();
    }

    /**
     * Reads the locale's short date-time style in the default zone, the form utc2shortDateTime and
     * formatDate produce, and returns 0 on failure.
     */
    public static long shortDateTimeToStamp(String time) {
        DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        Date date = null;
        try {
            date = timeFormat.parse(time);
        } catch (ParseException e) {
            LogC.i(TAG, "dateToStamp parse exception", false);
            return 0;
        }
        return date.getTime();
    }

    /**
     * 将时间转换成有效时间
     *
     */
    public static String formatDate(HwDatePicker hwDatePicker) {
        // Only the date is set, so hour and minute come from the current time, and the short
        // date-time output shows them.
        int year = hwDatePicker.getYear();
        int month = hwDatePicker.getMonth();
        int day = hwDatePicker.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        return timeFormat.format(calendar.getTime());
    }

    /**
     * 去除时间的时分秒
     *
     */
    public static String cutOffDate(String time) {
        // 0 is shortDateTimeToStamp's failure value, so it yields an empty string.
        long stamp = shortDateTimeToStamp(time);
        if (stamp == 0) {
            return "";
        }
        // The round trip through dataToUTC and back as UTC restores the same instant: 14:30 at
        // UTC+8 becomes 06:30Z and is read back as 14:30 local. Only the local date is then
        // printed.
        String utcTime = dataToUTC(stamp);

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatTime = "";
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
            DateFormat timeFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            formatTime = timeFormat.format(gpsUTCDate);
        } catch (ParseException e) {
            LogC.i(TAG, "utc2Local parse exception", false);
        }
        return formatTime;
    }

    /**
     * Marks each bean in place and returns the same list. isAddByPassType becomes 1 when a stored
     * pass's source class ID equals the bean's pass type identifier, and 0 otherwise. Beans with
     * getIsRepeatAdd() == 1 always stay 0. A null list gives a new empty list, and null entries
     * are skipped untouched.
     */
    public static List<BaseServiceCardBean> setShowStatus(Context mContext, List<BaseServiceCardBean> dataFromJson) {
        LogC.i(TAG, "setShowStatus enter");
        if (dataFromJson == null) {
            LogC.i(TAG, "setShowStatus dataFromJson is empty");
            return new ArrayList<>();
        }
        for (int i = 0; i < dataFromJson.size(); i++) {
            if (dataFromJson.get(i) != null) {
                // 允许重复添加的服务卡不隐藏
                if (dataFromJson.get(i).getIsRepeatAdd() == 1) {
                    dataFromJson.get(i).setIsAddByPassType(0);
                } else {
                    // Reset first, so a bean marked by an earlier call is cleared when nothing
                    // matches now.
                    dataFromJson.get(i).setIsAddByPassType(0);
                    String srcPassType = dataFromJson.get(i).getPassTypeIdentifier();
                    // The main table is queried again for each bean that is not repeat-addable.
                    List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(mContext).queryAllPassMainTableData();//获取所有卡的主表数据
                    if (passDBInfoList != null) {
                        for (int j = 0; j < passDBInfoList.size(); j++) {
                            PassDBInfo passDBInfo = passDBInfoList.get(j);
                            // Rows without pass JSON are skipped, and each other row is parsed
                            // with Gson.
                            if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassData())) {
                                PassDataInfo addPassDataInfo = new Gson().fromJson(passDBInfo.getPassData(),
                                        PassDataInfo.class);
                                if (addPassDataInfo != null && addPassDataInfo.getFields() != null &&
                                        !TextUtils.isEmpty(addPassDataInfo.getFields().getSrcClassId()) &&
                                        addPassDataInfo.getFields().getSrcClassId().equals(srcPassType)) {
                                    LogC.i(TAG, "setShowStatus hidden is srcPassType" + addPassDataInfo.getFields()
                                            .getSrcClassId());
                                    reportPassTypeHit("setShowStatus hidden is srcPassType" + addPassDataInfo.getFields().getSrcClassId());
                                    // The loop goes on after a hit, so several matching passes
                                    // each log and report, while the flag stays 1.
                                    dataFromJson.get(i).setIsAddByPassType(1);
                                }
                            }
                        }
                    }
                }
            }
        }
        return dataFromJson;
    }

    private static void reportPassTypeHit(String message) {
        // Sends the message as a log event under a fixed event ID through BaseHianalyticsUtil.
        BaseHianalyticsUtil.reportLog("WalletKitApp_015", TAG + " : " + message);
    }

    /**
     * 检查字符串是否包含表情字符。
     *
     */
    public static boolean containsEmoji(String source) {
        // Returns true on the first character in any of three ranges: two written as surrogate
        // pairs and one single-character range.
        String regEx = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        Pattern pattern = Pattern.compile(regEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            LogC.i(TAG, "source: true is match.");
            return true;
        }
        return false;
    }

    /**
     * Returns true on the first stored pass of cardType whose cardNumber value, read through
     * PassGlobalizationUtil, equals cardNum exactly. Passes without pass data, fields or common
     * fields are skipped.
     */
    public static boolean isExistPassCard(String cardNum, String cardType) {
        LogC.i(TAG, "isExistMembership enter", false);

        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList(cardType);

        for (int i = 0; i < passDataList.size(); i++) {
            // Any list element of another IPassData implementation would throw ClassCastException
            // at this cast.
            IPassDataImpl iPassData = (IPassDataImpl) passDataList.get(i);
            if (iPassData != null && iPassData.getPassDBInfo() != null) {

                MainSubTableInfo passSubTableInfo = iPassData.getPassDBInfo();
                if (passSubTableInfo == null || passSubTableInfo.getmPassDBInfo() == null
                        || TextUtils.isEmpty(passSubTableInfo.getmPassDBInfo().getPassData())) {
                    continue;
                }

                PassDataInfo addPassDataInfo = new Gson().fromJson(passSubTableInfo.getmPassDBInfo().getPassData(),
                        PassDataInfo.class);
                if (addPassDataInfo == null || addPassDataInfo.getFields() == null || addPassDataInfo.getFields().getCommonFields() == null) {
                    continue;
                }
                String cardNumberValue = PassGlobalizationUtil.getLanguageByPassFields(addPassDataInfo.getFields(), "cardNumber", "commonField", "value");
                if (!TextUtils.isEmpty(cardNumberValue) && cardNumberValue.equals(cardNum)) {
                    LogC.i(TAG, "isExistMembership success", false);
                    return true;
                }
            }
        }
        return false;
    }
}
