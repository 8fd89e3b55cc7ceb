/*
 * Cleans up amount text as the user types it and pads finished amounts to two decimals.
 * formatAmountInput, which format simply forwards to, edits the Editable in place. padTwoDecimals
 * and isEmptyAmount, which isInvalidAmount forwards to, work on plain strings.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.utils;

import android.text.Editable;
import android.text.TextUtils;

public final class EditableFormatUtil {
    /**
     * Keeps the edited text a valid amount: no leading zero before digits, a leading "0" before ".",
     * a single decimal point and at most two decimals.
     */
    public static void formatAmountInput(Editable editable) {
        if (editable == null) {
            return;
        }
        // A "0" followed by a digit is dropped, so "05" becomes "5", while "0." is kept.
        if (editable.toString().length() > 1) {
            if (String.valueOf(editable.toString().charAt(0)).equals("0")) {
                if (!String.valueOf(editable.toString().charAt(1)).equals(".")) {
                    editable.delete(0, 1);
                }
            }
        }
        if (editable.toString().startsWith(".")) {
            editable.insert(0, "0");
        }
        if (editable.toString().contains(".")) {
            if (editable.toString().lastIndexOf(".") != editable.toString().indexOf(".")) {
                // A second point is removed by deleting the last character, which assumes the new
                // point was just typed at the end.
                editable.delete(editable.toString().length() - 1, editable.toString().length());
            }
        }
        int mIndex = editable.toString().indexOf(".");
        // indexOf gives -1 when there is no point, and then there is nothing to trim.
        if (mIndex <= 0) {
            return;
        }
        // Only one character past two decimals is removed per call. For "1.234" the index is 1 and
        // 5-1-1=3 > 2, so delete(4,5) yields "1.23".
        if (editable.toString().length() - mIndex - 1 > 2) {
            editable.delete(mIndex + 3, mIndex + 4);
        }
    }

    public static String padTwoDecimals(String amount) {
        String result = amount;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        // split drops trailing empty strings, so "12." gives one element and reaches the contains
        // branch, becoming "12.00". "12.5" becomes "12.50", "12" becomes "12.00", and "12.345" is
        // left unchanged.
        String[] amountArray = result.split("\\.");
        if (amountArray.length > 1) {
            if (amountArray[1].length() == 1) {
                result = result + "0";
            }
        } else if (result.contains(".")) {
            result = result + "00";
        } else {
            result = result + ".00";
        }
        return result;
    }

    public static boolean isEmptyAmount(String amount) {
        return amount == null || "".equals(amount) || ".".equals(amount);
    }

    public static boolean isInvalidAmount(String amount) {
        return isEmptyAmount(amount);
    }

    public static void format(Editable editable) {
        formatAmountInput(editable);
    }
}
