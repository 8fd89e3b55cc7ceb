// Stand-in for the UI kit's HwUtils (number picker); a plain device has no fold screen.
package com.huawei.uikit.hwadvancednumberpicker.utils;

import android.content.Context;

public final class HwUtils {
    private HwUtils() {
    }

    /** Whether the device is an unfolded fold-screen device. */
    public static boolean g(Context context) {
        return false;
    }
}
