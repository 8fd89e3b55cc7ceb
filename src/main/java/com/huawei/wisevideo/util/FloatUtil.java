package com.huawei.wisevideo.util;

import java.math.BigDecimal;

/**
 * Float helpers. Comparisons use a fixed tolerance, and multiply and divide go through BigDecimal
 * built from the decimal string form, so 0.1f * 3f is computed as exactly 0.1 * 3.
 */
public final class FloatUtil {
    /**
     * Determine whether the value of x and y are equal.
     *
     * @param x float
     * @param y float
     * @return true if the values are equal
     */
    public static boolean isEqual(float x, float y) {
        // Values within 0.0001 of each other are equal, e.g. 1.00005f and 1.0f. Because the test
        // is a negated greater-than, a NaN argument returns true.
        float t0 = 0.0001f;
        return !(Math.abs(x - y) > t0);
    }

    /**
     * Determine whether x = 0
     *
     * @param x float
     * @return true if equal to 0
     */
    public static boolean isZero(float x) {
        return isEqual(x, 0.0f);
    }

    /**
     * Multiplication operation between x and y.
     *
     * @param x float
     * @param y float
     * @return result of x * y
     */
    public static float multi(float x, float y) {
        // NaN or infinite input makes Float.toString yield text that BigDecimal rejects with
        // NumberFormatException.
        BigDecimal bx = new BigDecimal(Float.toString(x));
        BigDecimal by = new BigDecimal(Float.toString(y));
        return bx.multiply(by).floatValue();
    }

    /**
     * Multiplication operation between x and y.
     *
     * @param x double
     * @param y double
     * @return result of x * y
     */
    public static double multi(double x, double y) {
        BigDecimal bx = new BigDecimal(Double.toString(x));
        BigDecimal by = new BigDecimal(Double.toString(y));
        return bx.multiply(by).doubleValue();
    }

    /**
     * Division operation between x and y.
     *
     * @param x float
     * @param y float
     * @return result of x / y
     */
    public static float divide(float x, float y) {
        // The quotient is rounded half-even to 4 places: 1f / 3f gives 0.3333. A zero divisor
        // throws ArithmeticException.
        int scale = 4;
        BigDecimal bx = new BigDecimal(Float.toString(x));
        BigDecimal by = new BigDecimal(Float.toString(y));
        return bx.divide(by, scale, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * Division operation between x and y.
     *
     * @param x double
     * @param y double
     * @return result of x / y
     */
    public static double divide(double x, double y) {
        // Doubles keep 15 decimal places, so 1.0 / 3.0 gives 0.333333333333333.
        int scale = 15;
        BigDecimal bx = new BigDecimal(Double.toString(x));
        BigDecimal by = new BigDecimal(Double.toString(y));
        return bx.divide(by, scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Determine whether x >= 0
     *
     * @param x float
     * @return true if x >= 0
     */
    public static boolean isGreaterThanOrEqualToZero(float x) {
        // Negated comparison, so NaN returns true here and also in isLessThanOrEqualToZero.
        return !(x < 0);
    }

    /**
     * Determine whether x =< 0
     *
     * @param x float
     * @return true if x =< 0
     */
    public static boolean isLessThanOrEqualToZero(float x) {
        return !(x > 0);
    }
}
