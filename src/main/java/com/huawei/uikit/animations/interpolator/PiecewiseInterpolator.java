package com.huawei.uikit.animations.interpolator;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

/**
 * The PiecewiseInterpolator would perform interpolation using the values defined in specified key points.
 */
abstract class PiecewiseInterpolator implements Interpolator {
    /**
     * Minimum number of key points.
     */
    public static final int MIN_KEY_POINTS = 2;

    /**
     * The predefined key point's value.
     */
    public final float[] values;

    /**
     * The width of each segmented interpolation range from 0f to 1f.
     */
    public final float segmentWidth;

    /**
     * Create a interpolator with the predefined key point's value.
     *
     * @param values the value of key points.
     */
    public PiecewiseInterpolator(@NonNull float[] values) {
        this.values = values;
        if (values.length > 1) {
            // With n key points there are n-1 equal segments. For 5 points, each segment is 0.25
            // wide. A single key point or an empty array gives width 0.
            segmentWidth = 1f / (values.length - 1);
        } else {
            segmentWidth = 0f;
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs at or past the ends always return exactly 0 and 1, not the first and last key
        // values.
        if (Float.compare(input, 1f) >= 0) {
            return 1f;
        }
        if (Float.compare(input, 0f) <= 0) {
            return 0f;
        }
        // A single key point yields its value for any input strictly between 0 and 1. An empty
        // array yields 0.
        if (values.length <= 1) {
            return values.length > 0 ? values[0] : 0f;
        }
        // Determines the segment index to interpolate into.
        int section = (int) ((values.length - 1) * input);
        // The section cannot exceed the penultimate key point
        section = section >= values.length - 2 ? values.length - 2 : section;

        // Calculates the interpolation ratio within the interval.
        float length = (float) section;
        // Example: 5 points and input 0.6 give section 2 and ratio (0.6 - 0.5) / 0.25 = 0.4.
        float ratio = Float.compare(segmentWidth, 0f) != 0 ? (input - segmentWidth * length) / segmentWidth : 0f;

        // Performs linear interpolation between the key points.
        return values[section] + ratio * (values[section + 1] - values[section]);
    }
}
