/*
 * Static factory for three cubic Bezier interpolators built with PathInterpolatorCompat. Each
 * curve runs from (0,0) to (1,1) through the given control points, and the private constructor
 * blocks instantiation.
 */
package com.huawei.support.widget;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class HwInterpolatorBuilder {
    public static Interpolator createEaseInOutInterpolator() {
        return PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
    }

    public static Interpolator createStandardInterpolator() {
        return PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f);
    }

    public static Interpolator createEaseInInterpolator() {
        return PathInterpolatorCompat.create(0.4f, 0.0f, 1.0f, 1.0f);
    }

    private HwInterpolatorBuilder() {
    }
}
