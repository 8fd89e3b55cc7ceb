/*
 * Reads the current language settings and maps them to codes and punctuation. It draws on two
 * sources. getLanguage and getLanguageAndCountry read the first locale of the application
 * context's resource configuration. getLanguageCountry, getFullLanguage, getFullLanguageForOOBE
 * and both getLangAndCountry overloads read Locale.getDefault(), and getSysLanguageAndCountry
 * reads LocaleList.getDefault(). The resource-configuration and default-locale sources can
 * disagree. The is* checks and both comma getters all go through getLanguage, so they follow the
 * resource configuration.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.Locale;

/**
 * 多语言工具类
 *
 */
public class PetalLanguageUtil {

    private static final String TAG = "PetalLanguageUtil";

    public static final String ZH = "zh";

    public static final String EN = "en";

    public static final String BO = "bo";

    /**
     * Used as the English separator; its value is a period followed by a space.
     */
    public static final String COMMA_EN = ". ";

    public static final String COMMA_EN_ONE_SPACE = ", ";

    public static final String COMMA_CN = "，";

    /**
     * Arabic comma followed by two spaces, unlike COMMA_UG_ONE_SPACE, which has one.
     */
    public static final String COMMA_UG = "،  ";

    public static final String COMMA_UG_ONE_SPACE = "، ";

    /**
     * sysLanguageAndCountry.
     *
     * @return sysLanguageAndCountry
     */
    public static String getSysLanguageAndCountry() {
        // First entry of the system locale list, joined with an underscore; an empty country
        // leaves a trailing underscore.
        Locale locale = LocaleList.getDefault().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    private PetalLanguageUtil() {
    }

    private static Context getApplication() {
        return AppContextWrapper.getApplicationContext();
    }

    /**
     * 语言代码
     *
     * @return getLanguage
     */
    public static String getLanguage() {
        // Reads the application resources' configuration locale, not Locale.getDefault().
        String language = getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
        LogPetalPay.debug(TAG, "getLanguage = " + language, false);
        return language;
    }


    /**
     * 获取语言和国家
     *
     * @return getLanguageAndCountry
     */
    public static String getLanguageAndCountry() {
        Locale locale = getApplication().getResources().getConfiguration().getLocales().get(0);
        // Locale.US keeps the lower-casing independent of the default locale; language zh with
        // country CN gives zh-cn.
        String languageAndCountry = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.US);
        LogPetalPay.debug(TAG, "getLanguageAndCountry = " + languageAndCountry, false);
        return languageAndCountry;
    }


    /**
     * 获取国家
     *
     * @return getLanguageCountry
     */
    public static String getLanguageCountry() {
        // Reads the default locale, which can differ from the resource locale that getLanguage
        // uses.
        String country = Locale.getDefault().getCountry();
        LogPetalPay.debug(TAG, "getLanguageCountry = " + country, false);
        return country;
    }

    /**
     * 判断是不是英文
     *
     * @return isEnglish
     */
    public static boolean isEnglish() {
        return EN.equals(getLanguage());
    }

    /**
     * 判断是不是简体或者繁体
     *
     * @return isChinese
     */
    public static boolean isChinese() {
        return ZH.equals(getLanguage());
    }

    /**
     * 判断是不是日文
     *
     * @return isJapan
     */
    public static boolean isJapan() {
        return "ja".equals(getLanguage());
    }

    /**
     * 德语
     *
     * @return isDE
     */
    public static boolean isDE() {
        return "de".equals(getLanguage());
    }

    /**
     * Adds the script only when present: zh, Hans, CN gives zh_Hans_CN, while en with no script
     * and US gives en_US.
     */
    public static String getFullLanguage() {
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        String language2 = language;
        if (!TextUtils.isEmpty(script)) {
            language2 += "_" + script + "_" + country;
        } else {
            language2 += "_" + country;
        }
        LogPetalPay.debug(TAG, "getFullLanguage = " + language2, false);
        return language2;
    }

    /**
     * OOBE 要求的语言代码
     *
     * @return getFullLanguage
     */
    public static String getFullLanguageForOOBE() {
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        // This initial value is always replaced by one of the branches below.
        String Language2 = "zh_Hant_TW";
        if (!TextUtils.isEmpty(script)) {
            Language2 = language + "_" + script + "_" + country;
            // contains matches language plus script, so zh_Hans with any country maps to
            // zh_Hans_CN. Among zh_Hant locales, only HK keeps its country and all others become
            // zh_Hant_TW. Any other locale with a script becomes en_GB.
            if (Language2.contains("zh_Hans")) {
                Language2 = "zh_Hans_CN";
            } else if (Language2.contains("zh_Hant")) {
                if (Language2.equals("zh_Hant_HK")) {
                    Language2 = "zh_Hant_HK";
                } else {
                    Language2 = "zh_Hant_TW";
                }
            } else {
                Language2 = "en_GB";
            }
        } else if (language.equals("bo")) {
            Language2 = "bo_CN";
        } else if (language.equals("ug")) {
            Language2 = "ug_CN";
        } else {
            Language2 = "en_GB";
        }
        LogPetalPay.debug(TAG, "userLanguageCode = " + Language2, false);
        return Language2;
    }

    /**
     * 阿拉伯语
     *
     * @return isArabic
     */
    public static boolean isArabic() {
        return "ar".equals(getLanguage());
    }

    /**
     * 藏语
     *
     * @return isTibetan
     */
    public static boolean isTibetan() {
        return "bo".equals(getLanguage());
    }

    /**
     * 维吾尔语
     *
     * @return isUyghur
     */
    public static boolean isUyghur() {
        return "ug".equals(getLanguage());
    }


    /**
     * 根据当前语言获取逗号分隔符
     *
     * @return
     */
    public static String getCOMMA() {
        // The default is the full-width comma, so every language other than en, ug and bo gets it,
        // not just zh. English gets a period with a space, and Tibetan a single space.
        String comma = COMMA_CN;
        if (PetalLanguageUtil.isEnglish()) {
            comma = COMMA_EN;
        } else if (PetalLanguageUtil.isUyghur()) {
            comma = COMMA_UG;
        } else if (PetalLanguageUtil.isTibetan()) {
            comma = " ";
        }
        return comma;
    }


    /**
     * 根据当前语言获取带单个空格的逗号分隔符
     *
     * @return
     */
    public static String getSymbolCOMMA() {
        // Here the default flips: the English comma with one space serves every language other
        // than zh, ug, ar and bo.
        String comma = COMMA_EN_ONE_SPACE;
        if (PetalLanguageUtil.isChinese()) {
            comma = COMMA_CN;
        } else if (PetalLanguageUtil.isUyghur() || PetalLanguageUtil.isArabic()) {
            comma = COMMA_UG_ONE_SPACE;
        } else if (PetalLanguageUtil.isTibetan()) {
            comma = " ";
        }
        return comma;
    }


    /**
     * 是否是中文或者藏语
     *
     * @return
     */
    public static boolean isZhOrBoLanguage() {
        // Reads the configuration up to twice; true for zh or bo.
        return ZH.equals(getLanguage()) || BO.equals(getLanguage());
    }

    /**
     * 获取语言和地区
     *
     * @param ignoreErrorLang true:语言/地区列表之外的语言和地区全部映射为列表之内的默认语言和地区
     * @return 语言-地区
     */
    public static String getLangAndCountry(boolean ignoreErrorLang) {
        String script = Locale.getDefault().getScript();
        String countryCode = Locale.getDefault().getCountry();
        String langCode = Locale.getDefault().getLanguage();
        // Without mapping, the raw language-country pair is returned, e.g. en-GB.
        if (!ignoreErrorLang) {
            return langCode + "-" + countryCode;
        }

        // Pins en, zh and ar to one region each. en with any non-US country becomes en-US, zh with
        // Hans becomes zh-CN, zh with Hant outside TW becomes zh-HK, and ar outside AE becomes
        // ar-AE. Other pairs pass through, so zh, Hant, TW yields zh-TW.
        if (EN.equals(langCode) && !"US".equals(countryCode)) {
            return "en-US";
        } else if (ZH.equals(langCode) && "Hans".equals(script)) {
            return "zh-CN";
        } else if (ZH.equals(langCode) && "Hant".equals(script) && !"TW".equals(countryCode)) {
            return "zh-HK";
        } else if ("ar".equals(langCode) && !"AE".equals(countryCode)) {
            return "ar-AE";
        }
        return langCode + "-" + countryCode;
    }

    /**
     * 获取语言和地区
     *
     * @return 语言-地区
     */
    public static String getLangAndCountry() {
        // Same output as getLangAndCountry(false), plus debug logging.
        Locale locale = Locale.getDefault();
        String countryCode = locale.getLanguage() + "-" + locale.getCountry();
        LogPetalPay.debug(TAG, "getLangAndCountry = " + countryCode, false);
        return countryCode;
    }
}
