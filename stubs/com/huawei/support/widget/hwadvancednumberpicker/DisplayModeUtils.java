/*
 * Stand-in for the support number picker's display mode helpers. Multi-window detection hands
 * on to the date picker's Utils.
 */
package com.huawei.support.widget.hwadvancednumberpicker;

import android.content.Context;

import com.huawei.support.widget.hwdateandtimepicker.utils.Utils;

public final class DisplayModeUtils {
    private DisplayModeUtils() {
    }

    public static boolean isAppInMultiWindow(Context context) {
        return Utils.isAppInMultiWindow(context);
    }

    /** The size in pixels for the current display mode: the first (default mode) value, in dp. */
    public static float getResId(Context context, int defaultDp, int multiWindowDp, int landscapeDp, int tabletDp) {
        return defaultDp * context.getResources().getDisplayMetrics().density;
    }
}
