// Stand-in for com.caldenex.shexpress.util.RateFormat (the partner's banking module): rates as
// percentages.
package com.caldenex.shexpress.util;

import java.util.Locale;

public final class RateFormat {
    private RateFormat() {
    }

    /** A rate given in percent, e.g. 3.5 gives "3.50%". */
    public static String format(double rate) {
        return String.format(Locale.ROOT, "%.2f%%", rate);
    }

    public static String formatRate(double rate) {
        return format(rate);
    }
}
