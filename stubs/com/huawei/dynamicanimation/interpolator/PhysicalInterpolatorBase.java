// Stand-in for the dynamic-animation PhysicalInterpolatorBase: a time interpolator driven by a
// physical model, which knows how long it runs (b, in milliseconds).
package com.huawei.dynamicanimation.interpolator;

import android.animation.TimeInterpolator;

public abstract class PhysicalInterpolatorBase<T extends PhysicalInterpolatorBase<T>> implements TimeInterpolator {
    /** Duration of the motion in milliseconds. */
    public abstract float b();
}
