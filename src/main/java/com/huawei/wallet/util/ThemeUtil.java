package com.huawei.wallet.util;

import android.content.Context;
import android.graphics.Color;

import com.huawei.base.R;

public class ThemeUtil {
    public static final int THEME_DEFAULT = 100;
    public static final int THEME_SPECIAL = 101;

    /**
     * Get special color by theme id
     * @param context   content
     * @param themeId  theme id
     * @return theme type
     */
    public static int getThemeType(Context context, int themeId) {
        if (context == null) {
            return THEME_DEFAULT;
        }
        // Only the colour #00000001 gives THEME_SPECIAL. Every other colour, and a null context,
        // gives THEME_DEFAULT.
        if (context.getResources().getColor(themeId) == Color.parseColor("#00000000")) {
            return THEME_DEFAULT;
        } else if (context.getResources().getColor(themeId) == Color.parseColor("#00000001")) {
            return THEME_SPECIAL;
        }
        return THEME_DEFAULT;
    }

    /**
     * judge if the hwtheme is dark mode
     */
    public static boolean isHwThemeDark(Context context) {
        if (context == null) {
            return false;
        }
        // This is true only when hw_theme_value resolves to #00000001. Any other colour gives
        // false.
        return (context.getResources().getColor(R.color.hw_theme_value) == Color.parseColor("#00000000")) ? false : (context.getResources().getColor(R.color.hw_theme_value) == Color.parseColor("#00000001"));
    }
}
