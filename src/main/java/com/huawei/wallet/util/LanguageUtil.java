/*
 * Turns the device locale into language codes, locale tags and punctuation for joining text. It
 * reads two locale sources. getLanguage and the is-language checks read the first locale of the
 * shared context's resource configuration. getFullLanguage, getUserLanguageCode, getLocaleTag and
 * the country getters read the JVM default Locale. The separator methods build on the is-language
 * checks, and the short methods at the end forward to these with fixed arguments.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Locale;

public class LanguageUtil {
    public static final String ARABIC_COMMA_DOUBLE_SPACE = "،  ";
    public static final String ARABIC_COMMA_SPACE = "، ";
    public static final String CJK_COMMA = "，";
    public static final String COMMA_SPACE = ", ";
    public static final String PERIOD_SPACE = ". ";
    public static final String TAG = "LanguageUtil";

    /**
     * Every resource-based language check goes through the context held by this shared singleton.
     */
    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Picks the sentence separator. English gets ". ", Uyghur gets an Arabic comma with two
     * spaces, and Tibetan gets a single space. Every other language, German included, gets the CJK
     * comma.
     */
    public static String getSeparator() {
        if (isEnglish()) {
            return PERIOD_SPACE;
        }
        if (isUyghur()) {
            return ARABIC_COMMA_DOUBLE_SPACE;
        }
        if (isTibetan()) {
            return " ";
        }
        return CJK_COMMA;
    }

    /**
     * For example, zh with script Hans and country CN gives "zh_Hans_CN", and en with no script
     * and country US gives "en_US". An empty country leaves a trailing underscore, as in "fr_".
     */
    public static String getFullLanguage() {
        String str;
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(script)) {
            str = language + "_" + script + "_" + country;
        } else {
            str = language + "_" + country;
        }
        LogC.info(TAG, "getFullLanguage = " + str);
        return str;
    }

    /**
     * Maps the locale onto a short list of codes, with "en_GB" as the default. With a script, any
     * zh_Hans locale gives "zh_Hans_CN" and zh_Hant_HK is kept. Other zh_Hant locales, such as
     * zh_Hant_MO, give "zh_Hant_TW", and other scripts, such as sr_Latn_RS, fall back to "en_GB".
     * Without a script only bo and ug map to their _CN codes, so en_US also gives "en_GB".
     */
    public static String getUserLanguageCode() {
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        boolean isEmpty = TextUtils.isEmpty(script);
        String userLanguageCode = "en_GB";
        if (!isEmpty) {
            String fullLanguage = language + "_" + script + "_" + country;
            if (fullLanguage.contains("zh_Hans")) {
                userLanguageCode = "zh_Hans_CN";
            } else if (fullLanguage.contains("zh_Hant")) {
                if (fullLanguage.equals("zh_Hant_HK")) {
                    userLanguageCode = "zh_Hant_HK";
                } else {
                    userLanguageCode = "zh_Hant_TW";
                }
            }
        } else if (language.equals("bo")) {
            userLanguageCode = "bo_CN";
        } else if (language.equals("ug")) {
            userLanguageCode = "ug_CN";
        }
        LogC.info(TAG, "userLanguageCode = " + userLanguageCode);
        return userLanguageCode;
    }

    public static String getLangAndCountry() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Joins with a hyphen, as in "en-US"; an empty country yields "en-".
        String langAndCountry = language + "-" + country;
        LogC.info(TAG, "getLangAndCountry = " + langAndCountry);
        return langAndCountry;
    }

    /**
     * With z false the tag is the raw language-country pair. With z true some locales are
     * rewritten. en_GB gives "en-US", zh with Hans gives "zh-CN", zh with Hant outside TW gives
     * "zh-HK" while TW keeps "zh-TW", and ar outside AE gives "ar-AE". All other locales keep
     * language-country, so zh_CN with no script also ends up as "zh-CN".
     */
    public static String getLocaleTag(boolean z) {
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        if (!z) {
            return language + "-" + country;
        } else if ("en".equals(language) && !"US".equals(country)) {
            return "en-US";
        } else {
            if ("zh".equals(language) && "Hans".equals(script)) {
                return "zh-CN";
            }
            if ("zh".equals(language) && "Hant".equals(script) && !"TW".equals(country)) {
                return "zh-HK";
            }
            if (!"ar".equals(language) || "AE".equals(country)) {
                return language + "-" + country;
            }
            return "ar-AE";
        }
    }

    public static String getLanguage() {
        String language = getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        LogC.info(TAG, "getLanguage = " + language);
        return language;
    }

    public static String getLanguageAndCountry() {
        Locale locale = getContext().getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Lowercases with Locale.US so the result does not depend on the user's locale rules; for
        // example, "zh-CN" becomes "zh-cn".
        String lowerCase = (language + "-" + country).toLowerCase(Locale.US);
        LogC.info(TAG, "getLanguageAndCountry = " + lowerCase);
        return lowerCase;
    }

    public static String getLanguageCountry() {
        String country = Locale.getDefault().getCountry();
        LogC.info(TAG, "getLanguageCountry = " + country);
        return country;
    }

    /**
     * Picks the list separator, which differs from getSeparator. Chinese uses the CJK comma,
     * Uyghur and Arabic use the Arabic comma with one space, Tibetan uses a space, and all other
     * languages use ", ". So English lists get commas here but periods from getSeparator.
     */
    public static String getListSeparator() {
        if (isChinese()) {
            return CJK_COMMA;
        }
        if (isUyghur() || isArabic()) {
            return ARABIC_COMMA_SPACE;
        }
        if (isTibetan()) {
            return " ";
        }
        return COMMA_SPACE;
    }

    public static String getDefaultLocaleKey() {
        // Reads the first entry of the system LocaleList rather than the JVM default Locale and
        // joins it with an underscore, as in "de_DE".
        Locale locale = LocaleList.getDefault().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isArabic() {
        return "ar".equals(getLanguage());
    }

    /**
     * Whether the server's own description text (Chinese) suits the user; else its English text is used.
     */
    public static boolean isLanguageSupported() {
        return isChinese();
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    public static boolean isGerman() {
        return "de".equals(getLanguage());
    }

    public static boolean isEnglish() {
        return "en".equals(getLanguage());
    }

    public static boolean isJapanese() {
        return "ja".equals(getLanguage());
    }

    public static boolean isTibetan() {
        return "bo".equals(getLanguage());
    }

    public static boolean isUyghur() {
        return "ug".equals(getLanguage());
    }

    /**
     * Each alias below forwards with no added logic. Note that getLanguage(boolean) and
     * getLangAndCountry(boolean) return a full locale tag, not a bare language. getLanguageTag(),
     * getLocaleString and getLocaleName use the rewriting form of getLocaleTag.
     */
    public static String getLanguage3() { return getLanguage(); }
    public static String getCurrentLanguage() { return getLanguage(); }
    public static String getSystemLanguage() { return getLanguage(); }
    public static String getSystemLanguage(Context context) { return getLanguage(); }
    public static String getLanguageTag() { return getLocaleTag(true); }
    public static String getLanguageTag(boolean isCompany) { return getLocaleTag(isCompany); }
    public static String getLanguage(boolean isCompany) { return getLocaleTag(isCompany); }
    public static String getLangAndCountry(boolean isCompany) { return getLocaleTag(isCompany); }
    public static String getLocaleString() { return getLocaleTag(true); }
    public static String getLocaleName() { return getLocaleTag(true); }
    public static String getLanguageAndRegion() { return getLanguageAndCountry(); }
    public static String getSysLanguageAndCountry() { return getLanguageAndCountry(); }
    public static String getComma() { return getSeparator(); }
    public static String getCountry() { return Locale.getDefault().getCountry(); }
    public static boolean isChineseLanguage() { return isChinese(); }
    public static boolean isSimplifiedChinese() { return isChinese() && !isTraditionalChinese(); }
    /**
     * The language must be zh according to the resource locale. Script Hant, or country TW, HK or
     * MO, from the default Locale then marks it traditional. So zh_Hans_HK counts as traditional,
     * and zh_SG counts as simplified in isSimplifiedChinese.
     */
    public static boolean isTraditionalChinese() {
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        return isChinese() && ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country));
    }
    public static boolean isDE() { return isGerman(); }
    public static boolean isJapan() { return isJapanese(); }
    public static boolean isArabicLanguage() { return isArabic(); }
    public static boolean isTibetanLanguage() { return isTibetan(); }
}
