// Stand-in for the UI kit's HwDeviceUtils (number picker): whether the device is a tablet, read from
// the system configuration's smallest screen width.
package com.huawei.uikit.hwadvancednumberpicker.utils;

import android.content.res.Resources;

public final class HwDeviceUtils {
    private HwDeviceUtils() {
    }

    /** Whether the device is a tablet (smallest width at least 600dp). */
    public static boolean d() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
