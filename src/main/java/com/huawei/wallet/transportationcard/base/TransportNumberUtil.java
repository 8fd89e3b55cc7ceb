package com.huawei.wallet.transportationcard.base;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number parsing for transport-card values: text that does not parse gives the default (0 unless
 * one is passed) instead of throwing.
 */
public final class TransportNumberUtil {
    private static final String TAG = "TransportNumberUtil";

    private TransportNumberUtil() {
    }

    private static String clean(String value) {
        return value == null ? "" : value.trim();
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(clean(value));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "parseInt failed");
            return defaultValue;
        }
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(clean(value));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "parseLong failed");
            return 0L;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(clean(value));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "parseDouble failed");
            return defaultValue;
        }
    }

    public static double parseDouble(String value) {
        return parseDouble(value, 0.0d);
    }

    public static short parseShort(String value, short defaultValue) {
        try {
            return Short.parseShort(clean(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static int toIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseIntWithDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseIntSafely(String value) {
        return parseInt(value, 0);
    }

    public static int stringToInt(String value) {
        return parseInt(value, 0);
    }

    public static int stringToIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseNumber(String value) {
        return parseInt(value, 0);
    }

    public static long toNumber(String value) {
        return parseLong(value);
    }

    public static double toDouble(String value) {
        return parseDouble(value, 0.0d);
    }

    /** An amount in fen given as an integer string; a decimal string is cut to its whole part. */
    public static int parseAmount(String value) {
        return (int) parseDouble(value, 0.0d);
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < 1.0E-6d;
    }

    /** A hexadecimal record field as decimal text; "" where it is not hexadecimal. */
    public static String convertToDecimal(String hex) {
        try {
            return new BigDecimal(new java.math.BigInteger(clean(hex), 16)).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static int parseBinaryString(String binary) {
        try {
            return Integer.parseInt(clean(binary), 2);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The configured extra data when it parses, else the issuer's default. */
    public static int parseExData(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static double divide(double dividend, double divisor, int scale) {
        if (isZero(divisor)) {
            return 0.0d;
        }
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number in the locale's digits (step numbers, amounts). */
    public static String formatNumber(int digits, long value) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        format.setGroupingUsed(false);
        return format.format(value);
    }

    public static String formatNumber(String value) {
        return TextUtils.isEmpty(value) ? "0" : String.valueOf(parseLong(value));
    }
}
