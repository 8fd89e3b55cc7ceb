/*
 * Sets a button's layout width to half of the screen's shorter side, so the width is the same in
 * portrait and landscape.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;

public class EmuiUIUtil {
    public static void setButtonHalfWidth(Context context, Button btn) {
        if (btn == null || context == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Keeps the shorter dimension: on a 2340×1080 landscape display the width becomes 1080 / 2
        // = 540 pixels.
        if (screenWidth >= screenHeight) {
            screenWidth = screenHeight;
        }
        ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        // Changing the params object in place does not lay the button out again, so a layout pass
        // is requested.
        btn.requestLayout();
    }
}
