/*
 * Helpers for amount text: formatInputAmount trims an amount being typed in place, formatAmount
 * renders a number string with two decimals, and isEmptyAmount treats null, "" and "." as no
 * amount.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.text.Editable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class EditableFormatUtil {
    public static final int FRACTION_CUT_END = 4;
    public static final int FRACTION_CUT_START = 3;
    public static final int MAX_DECIMAL_DIGITS = 2;

    public static void formatInputAmount(Editable editable) {
        if (editable == null) {
            return;
        }
        // Example: ".5" becomes "0.5".
        if (editable.toString().startsWith(".")) {
            editable.insert(0, "0");
        }
        // A second dot is taken to be the last character typed and the last character is removed,
        // e.g. "1.2." becomes "1.2".
        if (editable.toString().contains(".") && editable.toString().lastIndexOf(".") != editable.toString().indexOf(".")) {
            editable.delete(editable.toString().length() - 1, editable.toString().length());
        }
        int end = editable.toString().indexOf(".");
        if (end <= 0) {
            return;
        }
        // More than two fraction digits drops the third one, e.g. for "1.234" end is 1 and
        // 5-1-1=3, so index 4 goes and "1.23" remains.
        if ((editable.toString().length() - end) - 1 > 2) {
            editable.delete(end + 3, end + 4);
        }
    }

    public static String formatAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // new BigDecimal throws NumberFormatException on non-numeric text. Locale.US fixes '.' as
        // separator, and DecimalFormat rounds HALF_EVEN: "1" gives "1.00", "2.345" gives "2.34".
        return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(new BigDecimal(str));
    }

    public static boolean isEmptyAmount(String amount) {
        return amount == null || "".equals(amount) || ".".equals(amount);
    }
}
