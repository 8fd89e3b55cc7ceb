package com.huawei.wallet.util;

/**
 * The current time as text in a date pattern, as com.huawei.wallet.utils.DateUtil gives it, under
 * the names these callers use.
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String formatNow(String pattern) {
        return com.huawei.wallet.utils.DateUtil.getCurrentTime(pattern);
    }

    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String currentTime(String pattern) {
        return formatNow(pattern);
    }

    /**
     * A trade time given as yyyyMMddHHmmss, shown as its date (yyyy-MM-dd); other text is shown as
     * it is.
     */
    public static String formatDate(String tradeTime) {
        if (tradeTime == null) {
            return "";
        }
        try {
            java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.ROOT);
            in.setLenient(false);
            java.util.Date date = in.parse(tradeTime);
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(date);
        } catch (java.text.ParseException e) {
            return tradeTime;
        }
    }
}
