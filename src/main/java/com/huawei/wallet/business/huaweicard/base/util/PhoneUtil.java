package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.wallet.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * phone util
 */
public class PhoneUtil {
    /**
     * tag
     */
    public static final String TAG = "PhoneUtil";

    /**
     * MOBILE_PATTERN
     */
    public static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * masked mobile
     */
    public static final Pattern MASKED_MOBILE_PATTERN = Pattern.compile("^1\\d{2}\\*{4}\\d{4}$");

    /**
     * eight digit phone number pattern
     */
    public static final Pattern EIGHT_DIGIT_PATTERN = Pattern.compile("^(5|6|8|9)\\d{7}$");

    /**
     * Check phone is mobile or not
     *
     * @param phone phone
     * @return boolean
     */
    public static boolean isMobileNumber(@Nullable String phone) {
        // Null or empty input returns false before any matching.
        if (StringUtil.isEmpty(phone)) {
            return false;
        }
        Matcher matcher = null;
        try {
            matcher = MOBILE_PATTERN.matcher(phone);
        } catch (PatternSyntaxException error) {
            LogHuaweiCard.info(TAG, "throw error form input", false);
        }
        // matches() needs the whole string: exactly 11 digits starting with 1, for example
        // "13812345678".
        return (matcher != null) && matcher.matches();
    }

    /**
     * check masked mobile number
     *
     * @param phone phone
     * @return boolean
     */
    public static boolean isMaskedMobileNumber(String phone) {
        // With ^ and $ anchors, find() acts as a full match, so "138****5678" passes. phone must
        // not be null.
        Matcher matcher = MASKED_MOBILE_PATTERN.matcher(phone);
        return matcher.find();
    }

    /**
     * Check is it an eight digit number
     *
     * @param number number
     * @return boolean
     */
    public static boolean isEightDigitNumber(String number) {
        Matcher matcher = null;
        try {
            // Exactly eight digits starting with 5, 6, 8 or 9, for example "61234567". number must
            // not be null.
            matcher = EIGHT_DIGIT_PATTERN.matcher(number);
        } catch (PatternSyntaxException error) {
            LogHuaweiCard.info(TAG, "throw error form input", false);
        }
        return (matcher != null) && matcher.matches();
    }

    /**
     * Check is it an valid Phone Number
     *
     * @param phoneNumber phoneNumber
     * @return boolean
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Only these two shapes are accepted; no other length passes.
        return isMobileNumber(phoneNumber) || isEightDigitNumber(phoneNumber);
    }

    /**
     * number mask deal
     *
     * @param number number
     * @return String
     */
    public static String maskPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        // Only 11-character input that is all digits changes: "18812345678" becomes "188****5678".
        // Any other input comes back unchanged.
        if (number.length() == 11) {
            //格式化成"188****1234"格式
            return number.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return number;
    }

    public static String formatPhoneNumber(String number) {
        return maskPhoneNumber(number);
    }
}
