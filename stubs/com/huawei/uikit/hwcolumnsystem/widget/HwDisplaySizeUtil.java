// Stand-in for the UI kit's HwDisplaySizeUtil: the display's safe insets (cut-outs); a plain device
// reports none.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.graphics.Rect;

public final class HwDisplaySizeUtil {
    private HwDisplaySizeUtil() {
    }

    public static Rect getDisplaySafeInsets() {
        return new Rect();
    }

    public static Rect c() {
        return getDisplaySafeInsets();
    }
}
