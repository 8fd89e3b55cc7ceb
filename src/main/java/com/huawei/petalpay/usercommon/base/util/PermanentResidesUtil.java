/*
 * Checks and reads permanent-residence ID numbers in two layouts. The layouts are told apart only
 * by the first character: a digit marks the 18-character new layout and a letter marks the
 * 15-character old one. isValidPermanentTypeLength combines that prefix test with the length, and
 * isBirthDayValid and isAdult call it first, so their fixed-offset substrings only run on strings
 * of the right length. getBirthDate and obtainPerResidesCountryCode branch on the same prefix
 * tests but do not check the length themselves. Separate helpers check a ten-year validity window
 * and format a start-end period for display.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 永久居留身份证工具类
 */
public class PermanentResidesUtil {
    private static final String TAG = "PermanentResidesUtil";

    // 新版永久居民证件号码长度
    public static final int PERMANENT_NEW_RESIDES_ID_LENGTH = 18;

    // 旧版永久居民证件号码长度
    public static final int PERMANENT_OLD_RESIDES_ID_LENGTH = 15;

    // 年龄规定
    private static final int AGE_OF_ADULT = 18;

    /**
     * Length of the validity window that isIdCardValidPeriodOk adds to the start date.
     */
    private static final int TEN_YEARS = 10;

    /**
     * With PERMANENT_THREE_INDEX and PERMANENT_SIX_INDEX, marks the three-character code:
     * characters 0 to 3 on old IDs and 3 to 6 on new ones.
     */
    private static final int PERMANENT_START_INDEX = 0;

    private static final int PERMANENT_THREE_INDEX = 3;

    private static final int PERMANENT_SIX_INDEX = 6;

    // 旧版本永久居留身份证号中的年起始位置
    private static final int OLD_PERMANENT_YEAR_START_INDEX = 7;

    // 旧版本永久居留身份证号中的年结束位置
    private static final int OLD_PERMANENT_YEAR_END_INDEX = 9;

    // 旧版本永久居留身份证号中的生日结束位置
    private static final int OLD_PERMANENT_BIRTHDAY_END_INDEX = 13;

    // 旧版本永久居留身份证中月起始位置
    private static final int OLD_PERMANENT_MONTH_START_INDEX = 2;

    // 旧版本永久居留身份证中月结束位置
    private static final int OLD_PERMANENT_MONTH_END_INDEX = 4;

    // 新版永久居留身份证号中的年起始位置
    private static final int NEW_PERMANENT_YEAR_START_INDEX = 6;

    // 新版永久居留身份证号中的生日结束位置
    private static final int NEW_PERMANENT_BIRTHDAY_END_INDEX = 14;

    // 新版永久居留身份证号中的月起始位置
    private static final int NEW_PERMANENT_MONTH_START_INDEX = 4;

    // 新版永久居留身份证号中的月结束位置
    private static final int NEW_PERMANENT_MONTH_END_INDEX = 6;

    /**
     * Requires one or more digits, so an empty slice fails the check in isBirthDayValid.
     */
    private static final String REG_NUM = "[0-9]+";

    // 新版永久居民证件号码首位为数字，旧版首位为字母
    private static final Character ZERO_CHARACTER = '0';

    private static final Character NINE_CHARACTER = '9';

    private static final Character A_CHARACTER = 'A';

    private static final Character Z_CHARACTER = 'Z';

    // 20世纪
    private static final int NINETEENTH_CENTURY = 1900;

    // 21世纪
    private static final int TWENTIETH_CENTURY = 2000;

    private static final int DECEMBER = 12;

    private static final int JANUARY = 1;

    private static final int FIRST_DAY = 1;

    // 两位年份小于该值时视为20xx年，否则视为19xx年
    private static final int LAST_YEAR = 23;

    /**
     * With February, this day marks a start date that falls on a leap day.
     */
    private static final int LEAP_YEAR_FEB_DAYS = 29;

    /**
     * Upper bound for the day in isBirthDayValid, applied to every month alike.
     */
    private static final int THIRTY_ONE_DAY = 31;

    /**
     * 是否是合法的永居证号
     *
     * @param idNumber idNumber
     * @return boolean
     */
    public static boolean isValidPermanentTypeLength(@NonNull String idNumber) {
        // Empty input is rejected here before the type checks, which would also return false on
        // empty.
        if (TextUtils.isEmpty(idNumber)) {
            LogPetalPay.error(TAG, "isValidPermanentResidesType, but idNumber is null.");
            return false;
        }
        int numberLength = idNumber.length();
        // && binds tighter than ||, so this reads as (digit prefix and 18 chars) or (letter prefix
        // and 15 chars); a digit-led 15-character number fails.
        return isNewPermanentResidesType(idNumber) && numberLength == PERMANENT_NEW_RESIDES_ID_LENGTH ||
                isOldPermanentResidesType(idNumber) && numberLength == PERMANENT_OLD_RESIDES_ID_LENGTH;
    }

  /**
   * 是否是符合日期要求的永居证
   * @param accountIdNoValidPeriodStart accountIdNoValidPeriodStart
   * @param accountIdNoValidPeriodEnd accountIdNoValidPeriodEnd
   * @return boolean
   */
    public static boolean isIdCardValidPeriodOk(String accountIdNoValidPeriodStart, String accountIdNoValidPeriodEnd) {
        // 开始日期
        Date startDate = PetalPayTimeUtil.parseDate(accountIdNoValidPeriodStart, "yyyyMMdd");
        // 标准结束日期
        Date endDateStandard = PetalPayTimeUtil.parseDate(accountIdNoValidPeriodEnd, "yyyyMMdd");
        // If either string fails to parse as yyyyMMdd, the period is rejected.
        if (endDateStandard == null || startDate == null) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Read before the ten years are added, because the check concerns the start date itself.
        boolean isLeapYearDateEnd = isLeapYearFebLastDay(cal);
        int year = TEN_YEARS;
        // Calendar.add clamps an invalid day, so a February 29 start lands on February 28 ten
        // years later, and that case skips the minus one day. A March 1 start in year Y instead
        // expects the last day of February in Y+10.
        cal.add(Calendar.YEAR, year);
        // 开始日期不是2月29日时，结束日期要减一天
        if (!isLeapYearDateEnd) {
            cal.add(Calendar.DATE, -1);
        }
        // Only year, month and day are compared, so the time of day on either date has no effect.
        int validPeriodEnd = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endDateStandard);
        int interlocutionValidPeriodEnd = cal2.get(Calendar.YEAR);
        int standardMonth = cal2.get(Calendar.MONTH);
        int standardDay = cal2.get(Calendar.DAY_OF_MONTH);
        return (validPeriodEnd == interlocutionValidPeriodEnd) && (month == standardMonth) && (day == standardDay);
    }

    // 日期是否为2月29日
    private static boolean isLeapYearFebLastDay(Calendar calendar) {
        // Calendar.MONTH is zero-based; comparing with Calendar.FEBRUARY avoids hard-coding that
        // offset.
        return calendar.get(Calendar.MONTH) == Calendar.FEBRUARY && calendar.get(Calendar.DAY_OF_MONTH) ==
                LEAP_YEAR_FEB_DAYS;
    }

    /**
     * 获取永居证 发证国家
     *
     * @param idNumber idNumber
     * @return countryCode
     */
    public static String obtainPerResidesCountryCode(@NonNull String idNumber) {
        // Checked before the new-type test; the two cannot both hold, since one needs a letter
        // first and the other a digit. The string needs at least 3 characters here and 6 below, or
        // substring throws.
        if (isOldPermanentResidesType(idNumber)) {
            LogPetalPay.info(TAG, "obtainPerResidesCountryCode, is Old Permanent Resides Type");
            int start = PERMANENT_START_INDEX;
            int end = PERMANENT_THREE_INDEX;
            // 旧版永久身份证在 0-3 位 为 国籍/地区码
            return idNumber.substring(start, end);
        }

        if (isNewPermanentResidesType(idNumber)) {
            LogPetalPay.info(TAG, "obtainPerResidesCountryCode, is New Permanent Resides Type");
            int start = PERMANENT_THREE_INDEX;
            int end = PERMANENT_SIX_INDEX;
            // 3-6 位 为 国籍/地区码
            return idNumber.substring(start, end);
        }
        // Empty input, or a first character that is neither a letter nor a digit, gives an empty
        // code.
        return "";
    }

    /**
     * 是否是成年人
     *
     * @param idNumber 证件号
     * @return boolean
     */
    public static boolean isAdult(@NonNull String idNumber) {
        // 无效证件类型返回true
        if (!isValidPermanentTypeLength(idNumber)) {
            LogPetalPay.error(TAG, "isAdult, but is not valid PermanentResidesType or birthday.");
            return true;
        }
        // 无效生日信息返回true
        if (!isBirthDayValid(idNumber)) {
            LogPetalPay.error(TAG, "isAdult, but is not valid PermanentResidesType or birthday.");
            return true;
        }

        String birthDateStr = getBirthDate(idNumber);
        // getBirthDate's result is converted using the patterns yyyy-MM-dd and yyyyMMdd. The
        // slices below read the year from 0 to 4, the month from 4 to 6 and the day from 6 of that
        // compact form.
        birthDateStr = PetalPayTimeUtil.getInstance().getFormatDateStr(birthDateStr, "yyyy-MM-dd", "yyyyMMdd");

        // An empty result from the conversion is also treated as adult.
        if (TextUtils.isEmpty(birthDateStr)) {
            LogPetalPay.error(TAG, "isAdult, but birthday is null.");
            return true;
        }

        int birthYear = StringUtil.parseInt(birthDateStr.substring(0, 4));

        int birthMonth = StringUtil.parseInt(birthDateStr.substring(4, 6));

        int birthDay = StringUtil.parseInt(birthDateStr.substring(6));

        Calendar cal = PetalPayTimeUtil.getCurrentDateWithoutHour();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        // This is the year difference only; the branches below use the birthday to settle the case
        // where it equals 18.
        int age = year - birthYear;
        if (age > AGE_OF_ADULT) {
            return true;
        }
        // Exactly 18 by year counts as adult only after the birthday. For a birthday of month 5
        // day 10, today being month 5 day 10 returns false and day 11 returns true. Under 18 by
        // year falls through to false.
        if (age == AGE_OF_ADULT) {
            if (month > birthMonth) {
                return true;
            } else if (month == birthMonth && day > birthDay) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 生日是否合法
     *
     * @param idNumber idNumber
     * @return boolean
     */
    public static boolean isBirthDayValid(@NonNull String idNumber) {
        // Length and prefix are checked first, so the fixed substrings below cannot run past the
        // end.
        if (!isValidPermanentTypeLength(idNumber)) {
            LogPetalPay.error(TAG, "isBirthDayValid, but is not valid type.");
            return false;
        }
        String birthDate = "";
        String birthMonth = "";
        String birthDay = "";
        // New layout: the 8-character slice from index 6 is yyyyMMdd, with the month at 4 to 6 and
        // the day from 6.
        if (isNewPermanentResidesType(idNumber)) {
            birthDate = idNumber.substring(NEW_PERMANENT_YEAR_START_INDEX,
                    NEW_PERMANENT_BIRTHDAY_END_INDEX);
            birthMonth = birthDate.substring(NEW_PERMANENT_MONTH_START_INDEX,
                    NEW_PERMANENT_MONTH_END_INDEX);
            birthDay = birthDate.substring(NEW_PERMANENT_MONTH_END_INDEX);
        } else if (isOldPermanentResidesType(idNumber)) {
            // Old layout: the 6-character slice from index 7 is yyMMdd, with the month at 2 to 4
            // and the day from 4.
            birthDate = idNumber.substring(OLD_PERMANENT_YEAR_START_INDEX,
                    OLD_PERMANENT_BIRTHDAY_END_INDEX);
            birthMonth = birthDate.substring(OLD_PERMANENT_MONTH_START_INDEX,
                    OLD_PERMANENT_MONTH_END_INDEX);
            birthDay = birthDate.substring(OLD_PERMANENT_MONTH_END_INDEX);
        }
        // Non-digit characters, including signs, fail here before parseInt runs.
        if (!AccountUtil.isValid(birthDate, REG_NUM)
                || !AccountUtil.isValid(birthMonth, REG_NUM)
                || !AccountUtil.isValid(birthDay, REG_NUM)) {
            LogPetalPay.error(TAG, "isBirthDayValid, but birthday is not valid.");
            return false;
        }
        int month = StringUtil.parseInt(birthMonth);
        int day = StringUtil.parseInt(birthDay);
        // Only ranges are checked: month 1 to 12, and day 1 to 31 for every month.
        return month >= JANUARY && month <= DECEMBER
                && day >= FIRST_DAY && day <= THIRTY_ONE_DAY;
    }

    /**
     * 获取生日
     *
     * @param idNumber idNumber
     * @return birthDate
     */
    public static String getBirthDate(@NonNull String idNumber) {
        String birthDate = "";
        if (isOldPermanentResidesType(idNumber)) {
            LogPetalPay.info(TAG, "getBirthDate, is Old Permanent Resides Type");
            // 旧版永居证，第8-9位为 年份，第10-13位为 月日
            String birthYear = idNumber.substring(OLD_PERMANENT_YEAR_START_INDEX, OLD_PERMANENT_YEAR_END_INDEX);
            // Characters 9 to 13 hold the month and day, and they are appended unchanged after the
            // four-digit year.
            String birthTemp = idNumber.substring(OLD_PERMANENT_YEAR_END_INDEX, OLD_PERMANENT_BIRTHDAY_END_INDEX);
            // 年份的范围在[00, 99], 分为两种情况讨论
            int birthYearInt = StringUtil.parseInt(birthYear);
            // Two-digit years below 23 map to 20xx and the others to 19xx: 05 becomes 2005, 22
            // becomes 2022, 23 becomes 1923 and 85 becomes 1985.
            if (birthYearInt < LAST_YEAR) {
                birthYearInt += TWENTIETH_CENTURY;
            } else {
                birthYearInt += NINETEENTH_CENTURY;
            }
            // int + String concatenates, giving an eight-character yyyyMMdd string.
            birthDate = birthYearInt + birthTemp;
        } else if (isNewPermanentResidesType(idNumber)) {
            // 新版永居证 第7~14位为 年月日
            birthDate = idNumber.substring(NEW_PERMANENT_YEAR_START_INDEX, NEW_PERMANENT_BIRTHDAY_END_INDEX);
        }
        // A number with neither prefix passes an empty string to the formatter.
        return PetalPayTimeUtil.getInstance().getFormatDateStr(birthDate);
    }

    /**
     * 是不是旧永居证
     *
     * @param idNumber idNumber
     * @return isOldPermanentResidesType
     */
    public static boolean isOldPermanentResidesType(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            LogPetalPay.error(TAG, "isOldPermanentResidesType, but idNumber is null.");
            return false;
        }
        // Upper-casing with Locale.ROOT lets lowercase letters count and keeps locale-specific
        // case rules out of the test.
        char idNumberChar = idNumber.toUpperCase(Locale.ROOT).charAt(0);
        return idNumberChar >= A_CHARACTER && idNumberChar <= Z_CHARACTER;
    }

    /**
     * 是不是新永居证
     *
     * @param idNumber idNumber
     * @return isNewPermanentResidesType
     */
    public static boolean isNewPermanentResidesType(@NonNull String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            LogPetalPay.error(TAG, "isNewPermanentResidesType, but idNumber is null.");
            return false;
        }
        // Upper-casing leaves digits unchanged; the test is whether the first character is 0 to 9.
        char idNumberChar = idNumber.toUpperCase(Locale.ROOT).charAt(0);
        return idNumberChar >= ZERO_CHARACTER && idNumberChar <= NINE_CHARACTER;
    }

    /**
     * isPermanentResidesScene
     *
     * @param identityCertType identityCertType
     * @return isPermanentResidesScene
     */
    public static boolean isPermanentResidesScene(String identityCertType) {
        // Exact match only; null or any other value returns false.
        return TextUtils.equals(identityCertType, "09");
    }

    /**
     * formatPeriod
     *
     * @param startPeriod startPeriod
     * @param endPeriod endPeriod
     * @return formatPeriod
     */
    public static String formatPeriod(String startPeriod, String endPeriod) {
        String formatPeriod = "";
        // A missing start returns an empty string rather than a lone hyphen.
        if(TextUtils.isEmpty(startPeriod)) {
            return formatPeriod;
        }

        // Both formats use the default locale and are created on each call; yyyyMMdd input is
        // rewritten as yyyy/MM/dd.
        DateFormat writeFormat = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date sourceTimeData = null;
        Date endDateData = null;
        String start = "";
        String end = "";

        try {
            sourceTimeData = dateFormat.parse(startPeriod);
            start = sourceTimeData == null ? "" : writeFormat.format(sourceTimeData);

            // A missing end shows the string resource petalpay_account_new_long_term instead of a
            // date.
            if (TextUtils.isEmpty(endPeriod)) {
                end = AppContextWrapper.getApplicationContext().getString(R.string.petalpay_account_new_long_term);
            } else {
                endDateData = dateFormat.parse(endPeriod);
                end = endDateData == null ? "" : writeFormat.format(endDateData);
            }
        } catch (ParseException exception) {
            // On a parse failure, whatever was set earlier is kept. An unparsable start therefore
            // yields just "-", and an unparsable end yields the start followed by "-".
            LogPetalPay.error(TAG, "formatDate ParseException");
        }
        String periodHyphen = "-";
        formatPeriod = start + periodHyphen + end;
        return formatPeriod;
    }
}
