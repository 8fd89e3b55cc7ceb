package com.huawei.wallet.business.financialcommon.api.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 数字解析与格式化工具类：解析失败时返回默认值
 */
public class NumberUtils {
    private static final String TAG = "NumberUtils";

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LogC.error(TAG, "parseInt NumberFormatException", false);
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static int stringToInt(String value) {
        return parseInt(value, 0);
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            LogC.error(TAG, "parseLong NumberFormatException", false);
            return defaultValue;
        }
    }

    public static long toLong(String value) {
        return parseLong(value, 0L);
    }

    public static float parseFloat(String value) {
        return (float) toDouble(value);
    }

    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            LogC.error(TAG, "toDouble NumberFormatException", false);
            return 0;
        }
    }

    public static double parseNumber(String value) {
        return toDouble(value);
    }

    public static BigDecimal parseDecimal(String value) {
        return BigDecimal.valueOf(toDouble(value));
    }

    /**
     * 费率展示：最多两位小数，去掉末尾的0
     */
    public static String formatDecimal(BigDecimal value) {
        BigDecimal scaled = value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return scaled.compareTo(BigDecimal.ZERO) == 0 ? "0" : scaled.toPlainString();
    }

    public static String formatNumber(double value) {
        return formatDecimal(BigDecimal.valueOf(value));
    }

    public static boolean isNumeric(String value) {
        return !TextUtils.isEmpty(value) && value.matches("\\d+");
    }

    public static boolean isNumber(String value) {
        return !TextUtils.isEmpty(value) && value.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 位置坐标：两位小数
     */
    public static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String formatCoordinate(double value) {
        return format(value);
    }

    public static String formatDouble(double value) {
        return format(value);
    }

    /**
     * 精确位置坐标：六位小数
     */
    public static String formatExact(double value) {
        return String.format(Locale.ROOT, "%.6f", value);
    }
}
