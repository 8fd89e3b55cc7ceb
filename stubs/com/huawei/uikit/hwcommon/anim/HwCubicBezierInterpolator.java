// Stand-in for the UI kit's HwCubicBezierInterpolator: a cubic Bezier easing curve through (x1, y1)
// and (x2, y2).
package com.huawei.uikit.hwcommon.anim;

import android.view.animation.PathInterpolator;

public class HwCubicBezierInterpolator extends PathInterpolator {
    public HwCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
