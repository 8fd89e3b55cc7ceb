// Stand-in for the UI kit's AuxiliaryHelper: reads the user's font scale for large-text layouts.
package com.huawei.uikit.hwresources.utils;

import android.content.Context;

public final class AuxiliaryHelper {
    private AuxiliaryHelper() {
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /** The font scale. */
    public static float a(Context context) {
        return getFontScale(context);
    }

    /** Whether the user has enlarged the font. */
    public static boolean b(Context context) {
        return Float.compare(getFontScale(context), 1f) > 0;
    }

    /** Whether the screen is a tablet's (smallest width at least 600dp). */
    public static boolean c(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
