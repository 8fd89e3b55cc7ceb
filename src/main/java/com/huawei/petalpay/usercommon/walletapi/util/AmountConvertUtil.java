/*
 * Turns an amount in hundredths into a two-decimal display string using BigDecimal rather than
 * floating-point arithmetic. convertDivHundren divides by 100 and passes the result to
 * formatNumber, which applies a DecimalFormat pattern. Negative inputs are clamped to zero and
 * come out as "0.00", while a caught error gives "0".
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Amount conversion template class
 *
 */
public class AmountConvertUtil {
    private static final String TAG = "AmountConvertUtil";

    private static final String DECIMAL_FORMAT = "0.00";

    private static final long LONG_ZERO = 0;

    private static final long ONE_HUNDRED = 100;

    private static final int SCALE = 2;

    private static final String STRING_ZERO = "0";

    /**
     * Divide by one hundred (to avoid floating-point calculation)
     *
     * @param srcCoins source coin
     * @return Divided result
     */
    public static String convertDivHundren(long srcCoins) {
        // For example, 12345 gives "123.45", 5 gives "0.05" and -10 gives "0.00".
        long price = srcCoins;
        if (LONG_ZERO > srcCoins) {
            Log.w(TAG, "price is less than zero.");
            price = LONG_ZERO;
        }
        String errMessage = "ArithmeticException occur in method convertDivHundren, please check";
        try {
            BigDecimal bigPrice = new BigDecimal(String.valueOf(price));
            BigDecimal bigOneHundred = new BigDecimal(ONE_HUNDRED);
            // ROUND_DOWN never drops anything here, because any whole number divided by 100 fits
            // exactly into two decimals.
            BigDecimal divide = bigPrice.divide(bigOneHundred,
                    SCALE, BigDecimal.ROUND_DOWN);
            return formatNumber(divide, DECIMAL_FORMAT);
        } catch (NumberFormatException e) {
            errMessage = "NumberFormatException occur in method convertDivHundren, please check";
        } catch (IllegalArgumentException e) {
            errMessage = "IllegalArgumentException occur in method convertDivHundren, please check";
        } catch (ArithmeticException e) {
            // errMessage already describes this case
        }
        Log.e(TAG, errMessage);
        return STRING_ZERO;
    }

    /**
     * Formatted number
     *
     * @param bigDecimal number
     * @param pattern    style
     */
    public static String formatNumber(BigDecimal bigDecimal, String pattern) {
        if (null == bigDecimal) {
            Log.e(TAG, "input num is empty in method formatNumber, please check");
            return STRING_ZERO;
        }
        BigDecimal bigDecimalDefault = bigDecimal;
        // doubleValue is used only for the sign check; zero and negative values are replaced by
        // zero and then formatted, which gives "0.00" with the pattern used above.
        if (bigDecimalDefault.doubleValue() <= 0) {
            bigDecimalDefault = new BigDecimal(STRING_ZERO);
            Log.w(TAG, "occour value less than zero in method formatNumber");
        }
        String result;
        try {
            // An invalid pattern throws IllegalArgumentException, which gives "0"; values with
            // more decimals than the pattern allows are rounded by DecimalFormat's default
            // half-even mode.
            DecimalFormat df = new DecimalFormat(pattern);
            result = df.format(bigDecimalDefault);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException occour in method formatNumber");
            result = STRING_ZERO;
        }
        return result;
    }

}
