/*
 * Cuts a leading or trailing run of characters from a card number string. The four-digit helpers
 * return the raw tail without adding mask characters.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

public class CardNumUtil {
    public static final String LOG_TAG = "CardNumUtil";

    public static String getLastFourDigits(String str) {
        return getLastDigits(str, 4);
    }

    /**
     * The short form TA card repair stores a card's number under (TACardRepairManager): its last
     * four digits, as getLastFourDigits.
     */
    public static String a(String str) {
        return getLastFourDigits(str);
    }

    /**
     * Example: "6222021234567890" with 4 gives start 12 and "7890", while "123" with 4 clamps
     * start from -1 to 0 and returns "123". A negative digit pushes start past the end, which is
     * clamped to give "". Null or empty input is returned as is.
     */
    public static String getLastDigits(String str, int digit) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int start = str.length() - digit;
        if (start < 0) {
            start = 0;
        } else if (start > str.length()) {
            start = str.length();
        } else {
            LogC.m(LOG_TAG, "start less than str.length()", false);
        }
        return str.substring(start);
    }

    /**
     * digit must not be negative, or substring throws. A digit larger than the string's length
     * returns the whole string.
     */
    public static String getFirstDigits(String str, int digit) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int end = digit;
        if (end > str.length()) {
            end = str.length();
        }
        return str.substring(0, end);
    }

    /**
     * Shown and stored as the last four digits only.
     */
    public static String formatCardNum(String str) {
        return getLastFourDigits(str);
    }

    public static String maskCardNum(String str) {
        return getLastFourDigits(str);
    }

    public static String getFirstSixDigits(String str) {
        return getFirstDigits(str, 6);
    }
}
