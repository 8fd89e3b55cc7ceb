package com.huawei.oto.common;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text, price and mobile number helpers of the life-service shop screens.
 */
public class StringUtils2 extends StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Two decimals, e.g. 12.5 reads "12.50". */
    public static String formatPrice(double price) {
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    public static String sumPrice(double first, double second) {
        return formatPrice(first + second);
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
