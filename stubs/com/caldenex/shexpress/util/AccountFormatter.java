// Stand-in for com.caldenex.shexpress.util.AccountFormatter (the partner's banking module): account
// and card numbers, grouped for display.
package com.caldenex.shexpress.util;

public final class AccountFormatter {
    private AccountFormatter() {
    }

    /** Strips spaces, e.g. "6222 0000 1234" gives "622200001234". */
    public static String normalize(String text) {
        return text == null ? null : text.replace(" ", "");
    }

    public static String parseCardNo(String text) {
        return normalize(text);
    }

    /** Groups of four, e.g. "622200001234" gives "6222 0000 1234". */
    public static String format(String number) {
        String s = normalize(number);
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public static String formatAccount(String number) {
        return format(number);
    }

    /** A card number with all but its last four digits hidden, e.g. "**** 1234". */
    public static String formatCardNo(String number) {
        String s = normalize(number);
        return s == null || s.length() <= 4 ? s : "**** " + s.substring(s.length() - 4);
    }
}
