// Stand-in for com.caldenex.shexpress.util.AmountUtil (the partner's banking module): amounts in
// Chinese capital numerals, as on cheques.
package com.caldenex.shexpress.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class AmountUtil {
    private static final String DIGITS = "\u96f6\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396";
    private static final String[] UNITS = {"", "\u62fe", "\u4f70", "\u4edf"};
    private static final String[] SECTIONS = {"", "\u4e07", "\u4ebf"};

    private AmountUtil() {
    }

    /** E.g. "1005.3" gives \u58f9\u4edf\u96f6\u4f0d\u5143\u53c1\u89d2; "" when the amount cannot be read. */
    public static String toChinese(String amount) {
        long fen;
        try {
            fen = new BigDecimal(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return "";
        }
        if (fen < 0) {
            return "";
        }
        long yuan = fen / 100;
        StringBuilder sb = new StringBuilder();
        if (yuan > 0) {
            sb.append(integerPart(yuan)).append('\u5143');
        }
        int jiao = (int) (fen / 10 % 10);
        int f = (int) (fen % 10);
        if (jiao == 0 && f == 0) {
            return sb.length() == 0 ? "\u96f6\u5143\u6574" : sb.append('\u6574').toString();
        }
        if (jiao > 0) {
            sb.append(DIGITS.charAt(jiao)).append('\u89d2');
        } else if (yuan > 0) {
            sb.append('\u96f6');
        }
        if (f > 0) {
            sb.append(DIGITS.charAt(f)).append('\u5206');
        }
        return sb.toString();
    }

    private static String integerPart(long value) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int s = 2; s >= 0; s--) {
            int section = (int) (value / (long) Math.pow(10000, s) % 10000);
            if (section == 0) {
                zero = sb.length() > 0;
                continue;
            }
            if (zero || (sb.length() > 0 && section < 1000)) {
                sb.append('\u96f6');
            }
            zero = false;
            boolean inner = false;
            for (int u = 3; u >= 0; u--) {
                int d = section / (int) Math.pow(10, u) % 10;
                if (d == 0) {
                    inner = sb.length() > 0;
                } else {
                    if (inner) {
                        sb.append('\u96f6');
                    }
                    inner = false;
                    sb.append(DIGITS.charAt(d)).append(UNITS[u]);
                }
            }
            sb.append(SECTIONS[s]);
        }
        return sb.toString();
    }
}
