package com.huawei.wallet.customview.util;

import android.content.Context;
import android.graphics.Color;

import com.huawei.wallet.customview.R;

/**
 * 获取当前主题的工具类
 *
 */
public class ThemeUtil {
    /**
     * 白色主题
     */
    public static final int THEME_LIGHT = 100;

    /**
     * 黑色主题
     */
    public static final int THEME_DARK = 101;

    /**
     * 获取当前主题的方法
     * 
     * @param context
     *            Context
     * @param resRef
     *            资源
     * @return 当前主题
     */
    public static int getThemeType(Context context, int resRef) {
        int themeType = THEME_LIGHT;

        if (context == null) {
            return themeType;
        }

        // The theme is read from a colour resource holding one of two marker values. Any other
        // value, like a null context, yields THEME_LIGHT.
        if (context.getResources().getColor(resRef) == Color.parseColor("#00000000")) {
            // 当颜色值为"#00000000"时，当前主题为白色主题
            themeType = THEME_LIGHT;
        } else if (context.getResources().getColor(resRef) == Color.parseColor("#00000001")) {
            // 当颜色值为"#00000001"时，当前主题为黑色主题
            themeType = THEME_DARK;
        }
        return themeType;
    }

    /**
     * 满足条件时，返回黑色主题
     *
     * @param context
     *            Context
     * @return 是否为黑色主题
     */
    public static boolean isDarkTheme(Context context) {
        // Only THEME_DARK counts, so an unrecognised marker value reads as not dark.
        return ThemeUtil.getThemeType(context.getApplicationContext(), R.color.hw_theme_value) == ThemeUtil.THEME_DARK;
    }

    public static boolean isDarkMode(Context context) {
        return isDarkTheme(context);
    }

    public static boolean getDarkTheme(Context context) {
        return isDarkTheme(context);
    }

    public static boolean b(Context context) {
        return isDarkTheme(context);
    }

    public static boolean isLightTheme(Context context) {
        return !isDarkTheme(context);
    }

    // Black text reads on the light theme.
    public static boolean shouldUseBlackText(Context context) {
        return !isDarkTheme(context);
    }

    // The second marker value of hw_theme_value (101), the theme com.huawei.wallet.util.ThemeUtil
    // names THEME_SPECIAL.
    public static boolean isSpecialTheme(Context context) {
        return isDarkTheme(context);
    }

    // The global (overseas) version's style, as UiUtil.isGlobalVersion reads it.
    public static boolean isGlobalStyleTheme(Context context) {
        return UiUtil.isGlobalVersion();
    }
}
