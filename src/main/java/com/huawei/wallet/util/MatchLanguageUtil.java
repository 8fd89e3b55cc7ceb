package com.huawei.wallet.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Brings a language tag ("zh_CN", "en-GB", "EN") to the form the service-language dictionary
 * uses as its item names: lower case, parts joined by "-".
 */
public final class MatchLanguageUtil {
    private MatchLanguageUtil() {
    }

    public static String matchLanguage(String language) {
        return TextUtils.isEmpty(language) ? "" : language.replace('_', '-').toLowerCase(Locale.ROOT);
    }

    public static String matchCountryLangage(String language) {
        return matchLanguage(language);
    }

    public static String getMatchedLanguage(String language) {
        return matchLanguage(language);
    }
}
