/*
 * Converts between a slider progress, treated as a percentage, and an amount on a scale of tick
 * amounts. calculateAmount interpolates between the first and last tick, but returns a tick's
 * exact amount when the progress equals that tick's interval value. calculateProgress maps an
 * amount back to a whole percentage of the same first-to-last span.
 */
package com.huawei.wallet.business.huaweicard.function.repay.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonAmountInputUtils {

    /**
     * 首项index
     */
    public static final int ZERO_INDEX = 0;

    /**
     * 除法保留的小数位数
     */
    public static final int SCALE_DIGITS = 2;

    public static final int NEGATIVE_ONE = -1;

    public static final BigDecimal ONE_HUNDRED_BIGDECIMAL = new BigDecimal(100);

    public static BigDecimal calculateAmount(int progress, int[] tickIntervalArray,
        long[] tickAmountArray, int minimumSaveDecimal) {
        // The two arrays are paired by index, so null or mismatched lengths give zero.
        if (tickIntervalArray == null || tickAmountArray == null
            || tickIntervalArray.length != tickAmountArray.length) {
            return BigDecimal.ZERO;
        }

        BigDecimal smallValue = new BigDecimal(tickAmountArray[ZERO_INDEX]);
        BigDecimal bigValue = new BigDecimal(tickAmountArray[tickAmountArray.length - 1]);
        BigDecimal subValue = bigValue.subtract(smallValue);

        for (int k = 0; k < tickIntervalArray.length; k++) {
            if (progress == tickIntervalArray[k]) {
                return new BigDecimal(tickAmountArray[k]);
            }
        }

        // The rounding scale follows the size of the last tick. For 12345, the value 123.45 has
        // floor(log10) 2, giving -2 (round to hundreds) unless minimumSaveDecimal is larger; a
        // last tick below 1000 yields scale 0.
        float scaledValue = bigValue.divide(ONE_HUNDRED_BIGDECIMAL, SCALE_DIGITS, RoundingMode.DOWN)
            .floatValue();
        double floorLog = Math.floor(Math.log10(scaledValue));
        int scale = Math.max(Math.min((int) (floorLog * NEGATIVE_ONE), 0), minimumSaveDecimal);
        BigDecimal progressValue = new BigDecimal(progress);
        // With ticks 0 to 12345, progress 33 and minimumSaveDecimal -5, the value 4073.85 rounds
        // down to 4E+3, that is 4000; with minimumSaveDecimal 0 it is 4073. A negative scale makes
        // toString print the exponent form.
        BigDecimal result = subValue.multiply(progressValue)
            .divide(ONE_HUNDRED_BIGDECIMAL, scale, RoundingMode.DOWN)
            .add(smallValue);

        // If rounding down leaves a positive progress at zero or below, the quotient is rounded up
        // instead.
        if (progress > 0 && result.compareTo(BigDecimal.ZERO) <= 0) {
            result = subValue.multiply(progressValue)
                .divide(ONE_HUNDRED_BIGDECIMAL, scale, RoundingMode.UP)
                .add(smallValue);
        }

        return result;
    }

    /**
     * With ticks 1000 to 5000 and a value of 2999, 1999/4000 is cut to 0.49, giving 49. Values
     * below the first tick give 0, values above the last give 100, and equal end ticks give 0.
     */
    public static int calculateProgress(long value, long[] tickAmountArray) {
        if (tickAmountArray == null) {
            return 0;
        }

        BigDecimal smallValue = new BigDecimal(tickAmountArray[ZERO_INDEX]);
        BigDecimal bigValue = new BigDecimal(tickAmountArray[tickAmountArray.length - 1]);
        bigValue = bigValue.subtract(smallValue);

        BigDecimal currentValue = new BigDecimal(value);
        currentValue = currentValue.subtract(smallValue);

        if (currentValue.compareTo(BigDecimal.ZERO) < 0) {
            currentValue = BigDecimal.ZERO;
        }

        if (bigValue.compareTo(BigDecimal.ZERO) == 0) {
            return 0;
        }

        currentValue = currentValue.divide(bigValue, SCALE_DIGITS, RoundingMode.DOWN);
        currentValue = currentValue.multiply(ONE_HUNDRED_BIGDECIMAL);

        if (currentValue.compareTo(ONE_HUNDRED_BIGDECIMAL) > 0) {
            currentValue = ONE_HUNDRED_BIGDECIMAL;
        }

        return currentValue.intValue();
    }
}
