/*
 * Helpers for adding passes: duplicate checks against stored pass data, input checks with regex
 * patterns, and conversions between three date-time text forms. The forms are the device locale's
 * SHORT text, "yyyy/MM/dd HH:mm" in the default zone, and UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
 * getDatePickerValue and utcToLocalDateTimeText produce the SHORT form, which localDateTimeToStamp
 * reads back. Parse failures give 0 for stamps and an empty string for text. The duplicate checks
 * decode each stored pass's JSON and stop at the first match.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.text.TextUtils;

import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker;
import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardAddUtils {
    public static final String logTag = "oversea_CardAddUtils";

    /**
     * The * lets the empty string match, so isNumeric("") is true, while "12a" is false.
     */
    public static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Commas inside the class are literal, so "A,1" matches; the empty string matches too.
     */
    public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("[A-Z,a-z,0-9,-]*");

    private static final String REGEX_EMOJI = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";

    /**
     * containsEmoji uses find, so a single hit anywhere in the text is enough; the whole string
     * need not match.
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile(REGEX_EMOJI, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * 卡券是否已存在
     * @param barcode 条形码
     * @param passDataInfo 参数值
     * @return 是否存在相同卡券
     */
    public static boolean isExistCoupon(String barcode, PassDataInfo passDataInfo) {
        // Only the barcode value is compared; an empty stored value never matches, even when
        // barcode is also empty.
        if (passDataInfo != null && passDataInfo.getFields() != null
            && passDataInfo.getFields().getBarCode() != null) {
            String barcodeValue = passDataInfo.getFields().getBarCode().getValue();
            if (!TextUtils.isEmpty(barcodeValue) && barcodeValue.equals(barcode)) {
                LogC.infoWithFlag(logTag, "isExistCoupon success", false);
                return true;
            }
        }
        return false;
    }

    /**
     * 卡套卡是否存在
     *
     * @param parseStr 卡号
     * @param passDataInfo 卡的PassDataInfo
     * @return 是否存在相同卡套卡
     */
    public static boolean isExistMembership(String parseStr, PassDataInfo passDataInfo) {
        // commonFields is only checked for presence; the number itself is read from the localized
        // "cardNumber" common field value.
        if (passDataInfo != null && passDataInfo.getFields() != null
            && passDataInfo.getFields().getCommonFields() != null ) {
            String cardId = PassGlobalizationUtil.getLocalizedPassFieldValue(
                passDataInfo.getFields(), "cardNumber",
                "commonField", "value");
            if (!TextUtils.isEmpty(cardId) && cardId.equals(parseStr)) {
                LogC.infoWithFlag(logTag, "isExistMembership success", false);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含emoji表情字符
     *
     * @param source 字符串
     * @return 是否是emoji表情字符串
     */
    public static boolean containsEmoji(String source) {
        // source must be non-null, since Pattern.matcher throws on null.
        Matcher emojiMatcher = EMOJI_PATTERN.matcher(source);
        if (emojiMatcher.find()) {
            LogC.info(logTag, "source: true is match.");
            return true;
        }
        return false;
    }

    /**
     * 本地短格式日期时间转本地日期格式字符串
     *
     * @param utcText 本地短格式日期时间字符串
     * @return local time yyyy/MM/dd格式
     */
    public static String utcToLocalDate(String utcText) {
        // Short local text becomes a stamp, then a UTC string, and is then parsed back as UTC and
        // printed as a local date. Unparseable input gives stamp 0 and an empty string.
        long stamp = localDateTimeToStamp(utcText);
        // Stamp 0 is treated as failure, so input that parses to the epoch instant also returns an
        // empty string.
        if (stamp == 0) {
            return "";
        }
        String utcTextTemp = dateToUtcString(stamp);
        // Reads the dateToUtcString output as UTC; the offset it subtracted is added back when
        // format2 prints in the device zone, so the result is the input's local date.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format1.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format1.parse(utcTextTemp);
            DateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
            return format2.format(date);
        } catch (ParseException e) {
            LogC.infoWithFlag(logTag, "utc2Local parse exception", false);
        }
        return "";
    }

    /***
     * 传入时间戳, 转换为UTC时间
     * @param stamp 日期时间戳
     * @return UTC时间 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'格式
     */
    public static String dateToUtcString(long stamp) {
        // Formatting and reparsing at minute precision drops seconds and milliseconds, so
        // 09:30:45.123 becomes 09:30:00.000; if the reparse fails, the unrounded instant is kept.
        DateFormat utcFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        Date date = new Date(stamp);
        String utcDate = utcFormat.format(date);
        Date parseDate = date;
        try {
            parseDate = utcFormat.parse(utcDate);
        } catch (ParseException e) {
            LogC.infoWithFlag(logTag, "dataToUTC ParseException", false);
        }
        if (parseDate == null) {
            LogC.infoWithFlag(logTag, "dataToUTC date is null", false);
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate);
        // Subtracts the zone and DST offsets in force at that moment. utcFormat2 has no time zone
        // set, so it prints the shifted instant as device-local wall-clock time with a literal Z,
        // which reads as the UTC time. At UTC+8, local 09:30 is printed as 01:30:00.000Z.
        cal.add(Calendar.MILLISECOND,
            -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
        long milliseconds1 = cal.getTimeInMillis();
        DateFormat utcFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        return utcFormat2.format(milliseconds1);
    }

    /**
     * 日期转时间戳
     * @param time 日期
     * @return 时间戳
     */
    public static long dateToStamp(String time) {
        // Parsed in the device zone; text that does not follow this pattern gives 0.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            LogC.infoWithFlag(logTag, "dateToStamp parse exception", false);
            return 0;
        }
        return date.getTime();
    }

    /**
     * 日期字符串转时间戳
     *
     * @param timeStr 本地短格式日期时间字符串
     * @return 本地时间戳
     */
    public static long localDateTimeToStamp(String timeStr) {
        // The SHORT pattern depends on the device locale, so the text must come from the same
        // locale, such as getDatePickerValue or utcToLocalDateTimeText output.
        DateFormat simpleDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            LogC.infoWithFlag(logTag, "dateToStamp parse exception", false);
            return 0;
        }
        return date.getTime();
    }

    /**
     * 时间戳转本地时间
     *
     * @param stamp 时间戳
     * @return 本地日期 yyyy/MM/dd HH:mm
     */
    public static String stampToLocalDateTime(long stamp) {
        // Printed in the device zone to minute precision.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return simpleDateFormat.format(new Date(stamp));
    }

    /**
     * UTC时间转本地时间
     *
     * @param timeStr UTC时间，yyyy-MM-dd'T'HH:mm:ss.SSS'Z'格式
     * @return local time yyyy/MM/dd HH:mm格式
     */
    public static String utcToLocalDateTime(String timeStr) {
        // The 'Z' is only a literal, so the UTC zone set here is what makes the text read as UTC;
        // at UTC+8, 01:30:00.000Z comes out as 09:30 local.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format1.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format1.parse(timeStr);
            return stampToLocalDateTime(date.getTime());
        } catch (ParseException e) {
            LogC.infoWithFlag(logTag, "utc2Local parse exception", false);
        }
        return "";
    }

    /**
     * UTC时间转本地日期格式字符串
     *
     * @param timeStr UTC时间 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'格式
     * @return 本地短格式日期时间字符串
     */
    public static String utcToLocalDateTimeText(String timeStr) {
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format1.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format1.parse(timeStr);
            // Uses the same UTC parse but prints in the locale's SHORT form, which
            // localDateTimeToStamp can read back.
            DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            return timeFormat.format(date);
        } catch (ParseException e) {
            LogC.infoWithFlag(logTag, "utc2Local parse exception", false);
        }
        return "";
    }

    /**
     * 获取DatePicker上显示的日期
     * @param datePicker Date
     * @return 本地短格式日期时间字符串
     */
    public static String getDatePickerValue(HwDatePicker datePicker) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        // Calendar.getInstance starts at the current moment and set(year, month, day) leaves the
        // time fields alone, so the text carries the current clock time; month goes straight to
        // Calendar.set, which counts months from 0.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 获取DateTimePicker上显示的日期
     * @param dateTimePicker DateTimePicker对象
     * @return 日期字符串 yyyy/MM/dd HH:mm
     */
    public static String getDateTimePickerValue(HwDateAndTimePicker dateTimePicker) {
        int year = dateTimePicker.getYear();
        int month = dateTimePicker.getMonth();
        int day = dateTimePicker.getDayOfMonth();
        int hour = dateTimePicker.getHour();
        int minute = dateTimePicker.getMinute();
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds keep their current clock values, but the pattern drops them.
        calendar.set(year, month, day, hour, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(calendar.getTime());
    }

    /**
     * 传入条码和卡类型判断是否存在相同条码的其他卡券
     *
     * @param passId 卡ID
     * @param barcode 条形码
     * @param typeCategory 卡类型
     * @return true-存在相同
     */
    public static boolean isExistCouponBarcode(String passId, String barcode, String typeCategory) {
        LogC.infoWithFlag(logTag, "isExistCouponBarcode enter", false);
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<IPassData> mIPassDataList = passManager.listPassData(typeCategory);
        // Entries with no object, no main info or empty pass JSON are skipped.
        for (int i = 0; i < mIPassDataList.size(); i++) {
            IPassDataImpl iPassData = (IPassDataImpl)mIPassDataList.get(i);
            if (iPassData == null) {
                continue;
            }
            MainSubTableInfo tableInfo = iPassData.getPassDBInfo();
            if (tableInfo == null || tableInfo.getMainInfo() == null
                || TextUtils.isEmpty(tableInfo.getMainInfo().getPassData())) {
                continue;
            }
            PassDataInfo dataInfo = StringUtil.fromJson(
                tableInfo.getMainInfo().getPassData(), PassDataInfo.class);
            // Only the coupon category is checked. A pass with the same barcode counts as a
            // duplicate only if its organization pass id differs from passId, so the pass being
            // edited does not match itself. isExistCoupon returns false for a null dataInfo, so
            // getOrganizationPassId is reached only with data present.
            if (TextUtils.equals(typeCategory, "coupon_offers_oversea")
                && isExistCoupon(barcode, dataInfo)
                && !TextUtils.equals(passId, dataInfo.getOrganizationPassId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 卡券列表判断卡券是否已存在列表
     *
     * @param barcodeStr barcodeStr
     * @param typeCategory 分类
     * @return 是否已存在列表，true-存在
     */
    public static boolean isExistPassCard(String barcodeStr, String typeCategory) {
        LogC.infoWithFlag(logTag, "isExistPassCard enter", false);
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<IPassData> mIPassDataList = passManager.listPassData(typeCategory);
        for (int i = 0; i < mIPassDataList.size(); i++) {
            IPassDataImpl iPassData = (IPassDataImpl)mIPassDataList.get(i);
            if (iPassData == null) {
                continue;
            }
            MainSubTableInfo tableInfo = iPassData.getPassDBInfo();
            if (tableInfo == null || tableInfo.getMainInfo() == null
                || TextUtils.isEmpty(tableInfo.getMainInfo().getPassData())) {
                continue;
            }
            PassDataInfo dataInfo = StringUtil.fromJson(tableInfo.getMainInfo().getPassData(), PassDataInfo.class);
            // The barcode check applies only to coupons, while the card-number check runs for
            // every category; either match ends the loop with true.
            if (TextUtils.equals(typeCategory, "coupon_offers_oversea")
                && isExistCoupon(barcodeStr, dataInfo)) {
                return true;
            }
            if (isExistMembership(barcodeStr, dataInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为数字
     * @param text 卡id
     * @return 是否为数字
     */
    public static boolean isNumeric(String text) {
        return NUMERIC_PATTERN.matcher(text).matches();
    }
    
    /**
     * 判断是否仅由字母、数字、逗号和连字符组成
     *
     * @param text 卡id
     * @return 是否符合
     */
    public static boolean isAlphanumeric(String text) {
        return ALPHANUMERIC_PATTERN.matcher(text).matches();
    }
}
