package com.huawei.hvi.ability.util;

import java.util.Locale;

/**
 * The device's language.
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    /** The current locale as language-COUNTRY, e.g. "zh-CN". */
    public static String getI18N() {
        return Locale.getDefault().toLanguageTag();
    }
}
