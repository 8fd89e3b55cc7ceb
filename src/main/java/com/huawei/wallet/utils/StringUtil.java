package com.huawei.wallet.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/**
 * String checks, number parsing with fallbacks, masking for logs and JSON parsing. The many names
 * of one check (isEmptyString, isBlank, o, ...) are the names that callers use.
 */
public class StringUtil {
    private static final String TAG = "StringUtil";

    private static final int TAIL_LENGTH = 4;

    protected StringUtil() {
    }

    /**
     * Null or "" is empty; with trim, text of only white space is empty too.
     */
    public static boolean isEmpty(CharSequence text, boolean trim) {
        return TextUtils.isEmpty(text) || (trim && text.toString().trim().isEmpty());
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True when there are no values or any one of them is empty in the sense of isEmpty(text, trim).
     */
    public static boolean isEmpty(boolean trim, String... values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (String value : values) {
            if (isEmpty(value, trim)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyEmpty(boolean trim, String... values) { return isEmpty(trim, values); }
    public static boolean hasEmpty(boolean trim, String... values) { return isEmpty(trim, values); }

    public static boolean isBlank(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isBlankAmount(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isBlankString(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyCharSequence(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyContent(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyIgnoreBlank(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyIgnoreSpace(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyOrBlank(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyOrNull(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyString(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyText(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyTrimmed(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isEmptyWithTrim(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isNullOrBlank(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isNullOrEmpty(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isTextEmpty(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isTrimmedEmpty(CharSequence text, boolean trim) { return isEmpty(text, trim); }
    public static boolean isNotEmpty(CharSequence text, boolean trim) { return !isEmpty(text, trim); }

    public static boolean isNull(CharSequence text) { return isEmpty(text); }
    public static boolean isEmptyText(CharSequence text) { return isEmpty(text); }
    public static boolean isNullOrEmpty(CharSequence text) { return isEmpty(text); }
    public static boolean isBlank(CharSequence text) { return isEmpty(text, true); }
    public static boolean isNotEmpty(CharSequence text) { return !isEmpty(text); }

    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * The text for display inside other text: null gives "", and with trim the text is trimmed.
     */
    public static String formatText(String text, boolean trim) {
        if (text == null) {
            return "";
        }
        return trim ? text.trim() : text;
    }

    public static String toDisplayText(String text, boolean trim) { return formatText(text, trim); }

    public static String deleteBlank(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }

    public static String truncate(String text, int maxLength) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    // Equality: two nulls are equal, null and a value are not.
    public static boolean isEqual(String first, String second) { return TextUtils.equals(first, second); }
    public static boolean isEquals(String first, String second) { return TextUtils.equals(first, second); }
    public static boolean equals(String first, String second) { return TextUtils.equals(first, second); }
    public static boolean q(String first, String second) { return TextUtils.equals(first, second); }

    /**
     * Password inputs match only when both are non-empty and equal.
     */
    public static boolean isPasswordInputEqual(String first, String second) {
        return !isEmpty(first) && TextUtils.equals(first, second);
    }

    public static boolean allPairsEqual(List<? extends Pair<?, ?>> pairs) {
        if (pairs == null) {
            return true;
        }
        for (Pair<?, ?> pair : pairs) {
            if (pair != null && !Objects.equals(pair.first, pair.second)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether text matches the regular expression; an empty text or pattern, or a bad pattern,
     * does not match.
     */
    public static boolean isMatch(String text, String regex) {
        if (isEmpty(text) || isEmpty(regex)) {
            return false;
        }
        try {
            return text.matches(regex);
        } catch (RuntimeException e) {
            LogC.e(TAG, "isMatch, invalid pattern", false);
            return false;
        }
    }

    public static boolean isNumeric(String text) {
        return !isEmpty(text) && text.matches("[0-9]+");
    }

    public static boolean isAllNumber(String text) { return isNumeric(text); }

    public static boolean isHexString(String text) {
        return !isEmpty(text) && text.matches("[0-9a-fA-F]+");
    }

    // Number parsing: empty or unreadable text gives the default (0 where none is passed).
    public static int parseInt(String text, int defaultValue) {
        return parseInt(text, 10, defaultValue);
    }

    public static int parseInt(String text, int radix, int defaultValue) {
        if (isEmpty(text, true)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text) { return parseInt(text, 0); }
    public static int parseIntWithRadix(String text, int radix, int defaultValue) { return parseInt(text, radix, defaultValue); }
    public static int parseIntOrDefault(String text, int defaultValue) { return parseInt(text, defaultValue); }
    public static int parseCodeOrDefault(String text, int defaultValue) { return parseInt(text, defaultValue); }
    public static int stringToInt(String text, int defaultValue) { return parseInt(text, defaultValue); }
    public static int toInteger(String text, int defaultValue) { return parseInt(text, defaultValue); }
    public static int toInt(String text, int defaultValue) { return parseInt(text, defaultValue); }
    public static int toInt(String text) { return parseInt(text, 0); }
    public static int y(String text) { return parseInt(text, 0); }
    public static int stringToInt(String text) { return parseInt(text, 0); }
    public static int parseToInt(String text) { return parseInt(text, 0); }
    public static int parseIntValue(String text) { return parseInt(text, 0); }
    public static int toIntSafe(String text) { return parseInt(text, 0); }
    public static int parseNumber(String text) { return parseInt(text, 0); }
    public static int parseCode(String text) { return parseInt(text, 0); }
    public static int parseErrorCode(String text) { return parseInt(text, 0); }
    public static int convertCode(String text) { return parseInt(text, 0); }
    public static int getErrorCode(String text) { return parseInt(text, 0); }

    /**
     * A code as text: the number the text holds, or "0" when it holds none.
     */
    public static String toErrorCode(String text) {
        return String.valueOf(parseInt(text, 0));
    }

    /**
     * Reads decimal text, or hexadecimal text that starts with "0x" or "0X".
     */
    public static int parseIntAndHexToInt(String text, int defaultValue) {
        if (text != null && (text.startsWith("0x") || text.startsWith("0X"))) {
            return parseInt(text.substring(2), 16, defaultValue);
        }
        return parseInt(text, defaultValue);
    }

    public static long parseLong(String text, long defaultValue) {
        if (isEmpty(text, true)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) { return parseLong(text, 0L); }
    public static long stringToLong(String text, long defaultValue) { return parseLong(text, defaultValue); }
    public static long toLong(String text) { return parseLong(text, 0L); }
    public static long E(String text) { return parseLong(text, 0L); }

    public static double parseDouble(String text, double defaultValue) {
        if (isEmpty(text, true)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toNumber(String text) { return parseDouble(text, 0.0d); }

    public static float parseFloat(String text, float defaultValue) {
        return (float) parseDouble(text, defaultValue);
    }

    public static float toFloat(String text, float defaultValue) { return parseFloat(text, defaultValue); }

    /**
     * "true" and "false" in any case; other text gives the default.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        return "false".equalsIgnoreCase(text) ? false : defaultValue;
    }

    public static boolean toBoolean(String text, boolean defaultValue) { return parseBoolean(text, defaultValue); }

    /**
     * Masks the middle of a value for logs: the first and last quarter stay, the rest becomes
     * "****"; values of up to four characters become "****".
     */
    public static String mask(String value) {
        if (isEmpty(value)) {
            return value;
        }
        int keep = value.length() / TAIL_LENGTH;
        return value.substring(0, keep) + "****" + value.substring(value.length() - keep);
    }

    public static String anonymize(String value, boolean needMask) { return needMask ? mask(value) : value; }
    public static String anonymize(String value) { return mask(value); }
    public static String maskId(String value) { return mask(value); }
    public static String maskName(String value) { return mask(value); }
    public static String maskString(String value) { return mask(value); }
    public static String maskValue(String value) { return mask(value); }
    public static String desensitize(String value) { return mask(value); }
    public static String toLogString(String value) { return mask(value); }

    /**
     * The last four characters of a card or account number; shorter numbers are returned whole,
     * null gives "".
     */
    public static String getLastDigits(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.replace(" ", "");
        return trimmed.length() <= TAIL_LENGTH ? trimmed : trimmed.substring(trimmed.length() - TAIL_LENGTH);
    }

    public static String getEndFourNum(String number) { return getLastDigits(number); }
    public static String getLastFourChars(String number) { return getLastDigits(number); }
    public static String getLastFourDigits(String number) { return getLastDigits(number); }
    public static String getLastFourNum(String number) { return getLastDigits(number); }
    public static String getCardNoSuffix(String number) { return getLastDigits(number); }
    public static String getAccountTail(String number) { return getLastDigits(number); }
    public static String formatCardNo(String number) { return getLastDigits(number); }
    public static String formatCardNum(String number) { return getLastDigits(number); }
    public static String formatCardNumber(String number) { return getLastDigits(number); }

    /**
     * Parses JSON text into an object of the type; empty or malformed text gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException | IllegalArgumentException e) {
            LogC.e(TAG, "fromJson, invalid json", false);
            return null;
        }
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) { return fromJson(json, clazz); }
    public static <T> T parseObject(String json, Class<T> clazz) { return fromJson(json, clazz); }
}
