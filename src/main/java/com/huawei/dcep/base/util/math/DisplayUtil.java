package com.huawei.dcep.base.util.math;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for the dcep custom views.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** Converts a size in sp to pixels with the current font scale, rounded to the nearest pixel. */
    public static int sp2px(Context context, float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()));
    }
}
