package com.huawei.petalpay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.huawei.petalpay.checkout.R;

/**
 * theme Util
 */
public final class ThemeUtil2 {

    /**
     * theme value
     *
     * @param context context
     * @return true if the theme is dark
     */
    public static boolean isThemeDark(Context context) {
        // A null context is logged and treated as the light theme.
        if (context == null) {
            LogUtil3.logError("ThemeUtil", "isThemeDark but context is null", false);
            return false;
        }

        // Dark is detected only when the theme color resource exactly equals this fixed ARGB
        // value. Any other color means light.
        int themeValue1 = R.color.hw_theme_value;
        Resources res = context.getResources();
        return res.getColor(themeValue1) == Color.parseColor("#00000001");
    }
}
