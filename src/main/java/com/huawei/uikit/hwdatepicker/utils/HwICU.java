package com.huawei.uikit.hwdatepicker.utils;

/**
 * Locale helpers for the date picker.
 */
public final class HwICU {
    private HwICU() {
    }

    /**
     * The order of the year, month and day fields in a date pattern, as 'y', 'M' and 'd' (text in
     * quotes is skipped; 'L' counts as month); fields the pattern lacks follow in y, M, d order.
     */
    public static char[] c(String pattern) {
        StringBuilder order = new StringBuilder(3);
        boolean isQuoted = false;
        for (int i = 0; pattern != null && i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch == '\'') {
                isQuoted = !isQuoted;
                continue;
            }
            char field = ch == 'L' ? 'M' : ch;
            if (!isQuoted && (field == 'y' || field == 'M' || field == 'd') && order.indexOf(String.valueOf(field)) < 0) {
                order.append(field);
            }
        }
        for (char field : new char[] {'y', 'M', 'd'}) {
            if (order.indexOf(String.valueOf(field)) < 0) {
                order.append(field);
            }
        }
        return order.toString().toCharArray();
    }
}
