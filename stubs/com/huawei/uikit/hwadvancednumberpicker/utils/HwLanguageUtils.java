// Stand-in for the UI kit's HwLanguageUtils (number picker): questions about the context's language.
package com.huawei.uikit.hwadvancednumberpicker.utils;

import android.content.Context;

import java.util.Locale;

public final class HwLanguageUtils {
    private HwLanguageUtils() {
    }

    private static String language(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale == null ? "" : locale.getLanguage();
    }

    /** Whether dates read year, month, day (Chinese, Japanese, Korean). */
    public static boolean b(Context context) {
        String language = language(context);
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }

    /** Whether the pickers carry unit labels (year, day) after the numbers (Chinese). */
    public static boolean c(Context context) {
        return "zh".equals(language(context));
    }
}
