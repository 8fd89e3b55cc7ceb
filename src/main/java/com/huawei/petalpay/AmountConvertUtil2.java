/*
 * Converts amounts counted in hundredths into two-decimal display strings, divides decimal
 * strings, and compares BigDecimal amounts. convertDivHundred clamps its input, divides it by 100
 * through convertDivHundredToBigDecimal, and formats the quotient with formatNumber; divide2 and
 * compareAmounts stand alone. The conversion and division methods catch their parsing and
 * arithmetic exceptions, log them, and return a zero value instead of throwing.
 */
package com.huawei.petalpay;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The order amount convert util.
 *
 */
public final class AmountConvertUtil2 {
    private static final String TAG = "AmountConvertUtil";

    /**
     * Scale of every quotient: both divisions keep exactly two decimal places.
     */
    private static final int COMPUTE_DECIMALS_SCALE = 2;

    /**
     * Convert value div hundred.
     * @param value The input value
     * @return The result after div
     */
    public static String convertDivHundred(long value) {
        long inputNum = value;
        String errorMessage = "";
        // Negative inputs are clamped to zero before dividing, so -250 ends up formatted as
        // "0.00".
        if (0L > inputNum) {
            Log.w(TAG, "price is less than zero.");
            inputNum = 0L;
        }
        try {
            // For example, 12345 becomes 123.45 and formats as "123.45", and 5 becomes 0.05.
            BigDecimal amountNum = convertDivHundredToBigDecimal(inputNum);
            return formatNumber(amountNum);
        } catch (NumberFormatException e) {
            errorMessage = "NumberFormatException occur in method convertDivHundren, please check";
        } catch (IllegalArgumentException e) {
            errorMessage = "IllegalArgumentException occur in method convertDivHundren, please check";
        } catch (ArithmeticException e) {
            errorMessage = "ArithmeticException occur in method convertDivHundren, please check";
        }
        Log.e(TAG, errorMessage);
        // Reached only after a caught exception; this fallback is "0", not the "0.00" that a zero
        // input produces.
        return "0";
    }

    private static BigDecimal convertDivHundredToBigDecimal(long input) {
        BigDecimal beforeNum = new BigDecimal(String.valueOf(input));
        BigDecimal afterNum = new BigDecimal(100L);
        // Any long divided by 100 has at most two decimals, so ROUND_DOWN at scale 2 drops no
        // digits here.
        BigDecimal resultNum =
            beforeNum.divide(afterNum, COMPUTE_DECIMALS_SCALE, BigDecimal.ROUND_DOWN);
        return resultNum;
    }

    /**
     * formatNumber
     * @param inputNum The value div result
     * @return The result after format
     */
    public static String formatNumber(BigDecimal inputNum) {
        String destStr = "0";
        BigDecimal checkedNum = inputNum;
        if (null == checkedNum) {
            Log.e(TAG,
                "input num is empty in method formatNumber, please check");
            return destStr;
        }
        // The check uses the double value, and zero and negative values are both replaced by plain
        // 0, so -1.5 formats as "0.00".
        if (checkedNum.doubleValue() <= 0.0) {
            checkedNum = new BigDecimal("0");
            Log.w(TAG,
                "occour value less than zero in method formatNumber");
        }
        try {
            // The pattern always prints two decimals and at least one integer digit, so 7 gives
            // "7.00"; DecimalFormat rounds extra digits half-even and uses the default locale's
            // symbols.
            DecimalFormat df = new DecimalFormat("0.00");
            destStr = df.format(checkedNum);
        } catch (IllegalArgumentException e) {
            Log.e(TAG,
                "IllegalArgumentException occour in method formatNumber");
        }
        return destStr;
    }

    /**
     * div
     * @param numBeforeDiv The dividend
     * @param numAfterDiv The divisor
     * @return div result
     */
    public static BigDecimal divide2(String numBeforeDiv, String numAfterDiv) {
        String errorMessage = "";
        // Null or empty strings return BigDecimal 0 without any parsing.
        if (TextUtils.isEmpty(numBeforeDiv) || TextUtils.isEmpty(numAfterDiv)) {
            Log.e(TAG,
                "input num is empty in method div, please check");
            return new BigDecimal(0);
        }
        try {
            BigDecimal beforeNum = new BigDecimal(numBeforeDiv);
            BigDecimal afterNum = new BigDecimal(numAfterDiv);
            // ROUND_DOWN truncates toward zero, so "7"/"3" gives 2.33 and "-7"/"3" gives -2.33; a
            // divisor of "0" throws ArithmeticException and ends in the zero fallback below.
            BigDecimal resultNum =
                beforeNum.divide(afterNum, COMPUTE_DECIMALS_SCALE, BigDecimal.ROUND_DOWN);
            return resultNum;
        } catch (NumberFormatException e) {
            errorMessage = "NumberFormatException occur in method div, please check";
        } catch (IllegalArgumentException e) {
            errorMessage = "IllegalArgumentException occur in method div, please check";
        } catch (ArithmeticException e) {
            errorMessage = "ArithmeticException occur in method div, please check";
        }
        Log.e(TAG, errorMessage);
        return new BigDecimal(0);
    }

    /**
     * compareAmounts
     * @param tradeAmount The first value
     * @param regularAmount The second value
     * @return the compare result, or 0 if the first value is null
     */
    public static int compareAmounts(BigDecimal tradeAmount, BigDecimal regularAmount) {
        // compareTo ignores scale, so 1.0 and 1.00 compare equal; a null first amount reports 0,
        // the same result as equal amounts.
        if (tradeAmount != null) {
            PetalPayLogger.logWithTag(TAG, "compare first.compareTo(second):" + tradeAmount.compareTo(regularAmount), false);
            return tradeAmount.compareTo(regularAmount);
        }
        return 0;
    }
}
