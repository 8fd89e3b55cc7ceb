/*
 * Stand-in for the support number picker's tall screen check: an aspect ratio of 18:9 or more.
 */
package com.huawei.support.widget.hwadvancednumberpicker;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Utils18V9 {
    private Utils18V9() {
    }

    public static boolean isScreenEighteenVNine(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 >= shortSide * 18;
    }
}
