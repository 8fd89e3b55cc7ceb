// Stand-in for the system's HwNotchSizeUtil: a plain device reports no notch (width 0, height 0).
package com.huawei.android.util;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    public static int[] getNotchSize() {
        return new int[] {0, 0};
    }
}
