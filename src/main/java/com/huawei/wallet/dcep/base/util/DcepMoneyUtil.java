/*
 * Uses BigDecimal for the arithmetic and one regex to decide which strings count as amounts.
 */
package com.huawei.wallet.dcep.base.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

// Converts between amounts in fen and yuan (100 fen = 1 yuan).
public class DcepMoneyUtil
{
    /**
     * Unsigned digits with an optional trailing dot or one or two decimals: "12", "12.", "12.34"
     * pass; "-1" and "12.345" fail.
     */
    public static final String AMOUNT_PATTERN = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";

    public static String fenToYuanText(final int i) {
        return fenStringToYuan("" + i);
    }

    public static String fenStringToYuan(final String s) {
        // Division by 100 is exact: 1234 gives "12.34", 100 gives "1" then "1.00"; negative fen
        // fail the pattern and return "".
        return formatYuan(new BigDecimal(s).divide(new BigDecimal(100)).toString());
    }

    public static int yuanToFen(final String s) {
        if (s == null || !s.matches("^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$")) {
            return 0;
        }
        return new BigDecimal(s).multiply(new BigDecimal(100)).intValue();
    }

    public static String formatYuan(final String s) {
        if (TextUtils.isEmpty(s) || !s.matches("^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$")) {
            return "";
        }
        return new DecimalFormat("0.00").format(new BigDecimal(s));
    }
}
