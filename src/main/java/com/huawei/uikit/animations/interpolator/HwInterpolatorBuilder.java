/*
 * Builds Android interpolators from cubic Bezier control points kept as public constants, each
 * factory passing one group of four to PathInterpolatorCompat. The curve runs from (0,0) to (1,1),
 * so the constants only shape the easing in between.
 */
package com.huawei.uikit.animations.interpolator;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Create a specified interpolator util class.
 */
public class HwInterpolatorBuilder {
    // Control point
    public static final float TWO_THIRDS_X2 = 0.67f;
    /**
     * ONE_THIRD_X1 with ORIGIN_Y1 gives the first control point (0.33, 0), and TWO_THIRDS_X2 with
     * END_Y2 gives the second (0.67, 1), both used by easeInOut.
     */
    public static final float ONE_THIRD_X1 = 0.33f;
    public static final float ORIGIN_Y1 = 0f;
    public static final float END_Y2 = 1f;

    // Out-in
    public static final float EASE_IN_X1 = 0.4f;
    public static final float EASE_IN_Y1 = 0f;
    public static final float EASE_IN_X2 = 1f;
    /**
     * The second point (1, 1) equals the curve's end, so this curve eases only at the start.
     */
    public static final float EASE_IN_Y2 = 1f;

    // In-out-standard
    public static final float STANDARD_X1 = 0.4f;
    /**
     * Standard differs from sharp only in the first x, 0.4 against 0.2.
     */
    public static final float STANDARD_Y1 = 0f;
    public static final float STANDARD_X2 = 0.2f;
    public static final float STANDARD_Y2 = 1f;

    // In-out-sharp
    public static final float SHARP_X1 = 0.2f;
    public static final float SHARP_Y1 = 0f;
    public static final float SHARP_X2 = 0.2f;
    public static final float SHARP_Y2 = 1f;

    // Overshoot
    public static final float OVERSHOOT_X1 = 0.33f;
    /**
     * A y of 3 lifts the curve above 1 before it returns to 1. At Bezier parameter 0.5, x is about
     * 0.44 and y is 1.625.
     */
    public static final float OVERSHOOT_Y1 = 3f;
    public static final float OVERSHOOT_X2 = 0.5f;
    public static final float OVERSHOOT_Y2 = 1f;

    /**
     * Out-in
     *
     * @return The created interpolator.
     */
    public static Interpolator easeIn() {
        // The four arguments are x1, y1, x2, y2 of the two inner control points.
        return PathInterpolatorCompat.create(EASE_IN_X1, EASE_IN_Y1, EASE_IN_X2, EASE_IN_Y2);
    }

    /**
     * In-out-standard
     *
     * @return The created interpolator.
     */
    public static Interpolator standardEaseInOut() {
        return PathInterpolatorCompat.create(STANDARD_X1, STANDARD_Y1, STANDARD_X2, STANDARD_Y2);
    }

    /**
     * In-out-sharp
     *
     * @return The created interpolator
     */
    public static Interpolator sharpEaseInOut() {
        return PathInterpolatorCompat.create(SHARP_X1, SHARP_Y1, SHARP_X2, SHARP_Y2);
    }

    /**
     * Overshoot
     *
     * @return The created interpolator
     */
    public static Interpolator overshoot() {
        return PathInterpolatorCompat.create(OVERSHOOT_X1, OVERSHOOT_Y1, OVERSHOOT_X2, OVERSHOOT_Y2);
    }

    /**
     * In-out
     *
     * @return The created interpolator
     */
    public static Interpolator easeInOut() {
        return PathInterpolatorCompat.create(ONE_THIRD_X1, ORIGIN_Y1, TWO_THIRDS_X2, END_Y2);
    }
}
