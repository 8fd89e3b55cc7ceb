/*
 * Helpers for amount text: trimming typed input to a decimal form with at most two fraction
 * digits, testing for empty input, and rendering a number string with exactly two decimals.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.text.Editable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class EditableFormatUtil {
    private EditableFormatUtil() {
    }

    public static void formatAmountInput(Editable lEditable) {
        if (lEditable == null) {
            return;
        }
        // ".5" becomes "0.5", so the later steps never see a dot as the first character.
        if (lEditable.toString().startsWith(".")) {
            lEditable.insert(0, "0");
        }
        // A second dot is taken to be the character just typed at the end, so only the last
        // character is removed, e.g. "1.2." becomes "1.2".
        if ((lEditable.toString().contains(".")) && (lEditable.toString().lastIndexOf(".") != lEditable.toString().indexOf("."))) {
            lEditable.delete(lEditable.toString().length() - 1, lEditable.toString().length());
        }
        int lDotPosition = lEditable.toString().indexOf(".");
        if (lDotPosition <= 0) {
            return;
        }
        // Keep at most two digits after the decimal point
        if (lEditable.toString().length() - lDotPosition - 1 <= 2) {
            return;
        }
        // Removes one character at index dot+3, e.g. "12.345" with the dot at 2 loses index 5 and
        // becomes "12.34".
        lEditable.delete(3 + lDotPosition, 4 + lDotPosition);
    }

    public static boolean isEmptyOrDot(String inputStr) {
        return inputStr == null || "".equals(inputStr) || ".".equals(inputStr);
    }

    public static String formatAmount(String cardName) {
        if (TextUtils.isEmpty(cardName)) {
            return cardName;
        }
        // Locale.US symbols keep the dot separator on any device locale; "12.5" becomes "12.50",
        // and a non-numeric string makes BigDecimal throw NumberFormatException.
        DecimalFormat lDecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return lDecimalFormat.format(new BigDecimal(cardName));
    }
}
