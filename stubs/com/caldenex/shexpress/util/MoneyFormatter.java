// Stand-in for com.caldenex.shexpress.util.MoneyFormatter (the partner's banking module): amounts,
// with two decimals and thousands separators.
package com.caldenex.shexpress.util;

import java.util.Locale;

public final class MoneyFormatter {
    private MoneyFormatter() {
    }

    public static String format(double amount) {
        return String.format(Locale.CHINA, "%,.2f", amount);
    }

    public static String formatAmount(double amount) {
        return format(amount);
    }

    public static String formatAmountPlain(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** With the currency sign when withSign is set, and plain digits when plain is set. */
    public static String formatAmountWith(boolean withSign, double amount, boolean plain) {
        return (withSign ? "\u00a5" : "") + (plain ? formatAmountPlain(amount) : format(amount));
    }

    public static String formatShare(boolean grouped, double share, boolean plain) {
        return grouped && !plain ? format(share) : formatAmountPlain(share);
    }
}
