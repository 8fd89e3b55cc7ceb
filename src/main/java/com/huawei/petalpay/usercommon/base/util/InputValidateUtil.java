package com.huawei.petalpay.usercommon.base.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 Input Validate Util.
 */
public class InputValidateUtil {
    /**
     Indicates the address min length.
     */
    public static final int ADDRESS_MIN_LEN = 4;

    /**
     * Digits, Latin letters, CJK ideographs, full-width parentheses and a few punctuation marks.
     */
    private static final String ALLOWED_CHARS = "[0-9a-zA-Z\u4e00-\u9fa5-/\uff08\uff09]";
    /**
     Indicates long term id card.
     */
    public static final int LONG_TERM = -1;
    private static final String TAG = "InputValidateUtil";
    private static final String HAS_CHINESE = "[\u4e00-\u9fa5]";
    /**
     * Returned for an unparsable start date. It matches no age band, so validation fails.
     */
    private static final int INVALID_ID_CARD_PERIOD_OF_YEAR = 0;
    /**
     Check Personal ID validity.

     @param age the age of the user
     @param periodOfYear the Validity of user id card period
     @return true means ID validity is available
     */
    public static boolean isIdCardPeriodValidFromOCR(int age, int periodOfYear) {
        // Age bands: under 16 needs 5 years, 16 to 25 needs 10, 26 to 45 needs 20, and over 45
        // needs long term (-1).
        if (age < 0) {
            return false;
        }

        if (age < 16) {
            return periodOfYear == 5;
        }

        if (age <= 25) {
            return periodOfYear == 10;
        }

        if (age <= 45) {
            return periodOfYear == 20;
        }
        return periodOfYear == LONG_TERM;
    }

    /**
     Check Personal ID validity.

     @param idDateOfValidity idDateOfValidity of the user
     @param idDateOfBirth time String of the user's birth date.
     @return true means ID validity is available
     */
    public static boolean isIdCardPeriodValidFromOCR(String idDateOfValidity, String idDateOfBirth) {
        // Both dates stay empty when validity is missing or does not split into at least two
        // parts.
        String validFrom = "";
        String validTo = "";
        if (!TextUtils.isEmpty(idDateOfValidity)) {
            String[] splits = UploadIdCardHelper.splitValidDate(idDateOfValidity);
            if (splits.length > 1) {
                validFrom = splits[0];
                validTo = splits[1];
            }
        }
        String standard = "yyyyMMdd";
        int periodOfYear = getIdCardPeriodOfYear(validFrom, validTo, standard);
        if (!TextUtils.isEmpty(idDateOfBirth)) {
            // Birth dates may arrive as yyyy-MM-dd. Stripping dashes matches the yyyyMMdd format.
            idDateOfBirth = idDateOfBirth.replace("-", "");
        }
        // Age is computed against validFrom, not the current date.
        int age = PetalPayTimeUtil.getAge(idDateOfBirth, validFrom, standard);
        return isIdCardPeriodValidFromOCR(age, periodOfYear);
    }

    /**
     get the period of a ID card, in unit of year.
     @param beginTime the string start time of the id card
     @param endTime the string end time of the id card
     @param format the format of time string.
     @return return  period of a ID card, in unit of year
     */
    public static int getIdCardPeriodOfYear(String beginTime, String endTime, String format) {
        // An unparsable start returns 0. An unparsable end, such as a non-date long-term marker,
        // returns LONG_TERM.
        Date startDate = PetalPayTimeUtil.parseDate(beginTime, format);
        Date endDate = PetalPayTimeUtil.parseDate(endTime, format);
        if (null == startDate) {
            return INVALID_ID_CARD_PERIOD_OF_YEAR;
        }
        if (null == endDate) {
            return LONG_TERM;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        // Only exact whole-year spans count. 2010-05-03 to 2030-05-03 gives 20, while 2010-05-03
        // to 2030-05-04 gives 0.
        int year = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int month = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int day = end.get(Calendar.DATE) - start.get(Calendar.DATE);

        // Feb 29th datetime check
        if (PetalPayTimeUtil.isLeapYear(start.get(Calendar.YEAR))
            && !PetalPayTimeUtil.isLeapYear(end.get(Calendar.YEAR))) {
            // A leap-day start has no same day in a non-leap end year, so March 1 (month index 2)
            // is accepted instead. 2008-02-29 to 2018-03-01 gives 10, and any other end gives 0.
            if (start.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                if (start.get(Calendar.DATE) == 29) {
                    if (end.get(Calendar.MONTH) == 2 && end.get(Calendar.DATE) == 1) {
                        return year;
                    }
                    return 0;
                }
            }
        }

        boolean isSatisfied = month == 0 && day == 0;
        if (isSatisfied) {
            return year;
        }

        return 0;
    }

    /**
     Judge whether the address string is legal.
     @param address the detailed address.
     @return if the address string is legal.
     */
    public static boolean isAddressValid(String address) {
        // Null, empty, or shorter than 4 chars is rejected before any regex runs.
        if (TextUtils.isEmpty(address) || address.length() < ADDRESS_MIN_LEN) {
            return false;
        }
        // Only allowed characters.
        String regex = "^" + ALLOWED_CHARS + "+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(address);
        boolean flag = matcher.matches();
        if (!flag) {
            return false;
        }
        // Must contain at least one Chinese character.
        pattern = Pattern.compile(".*" + HAS_CHINESE + ".*");
        matcher = pattern.matcher(address);
        return matcher.matches();
    }
}
