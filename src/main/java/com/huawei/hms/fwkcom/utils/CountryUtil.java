/*
 * Caches the country code from CountryCodeBean for up to ten seconds and uses it, or a code passed
 * in, to answer region checks through CountryConfig.isDR1 and isDR3. Separately, builds a locale
 * tag from the first entry of the default LocaleList.
 */
package com.huawei.hms.fwkcom.utils;

import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.ml.common.utils.CountryCodeBean;

import java.util.Locale;

public class CountryUtil {

    private static final String TAG = "CountryUtil";
    /**
     * Cache lifetime in milliseconds; getCountryCode fetches again once the cached value is older
     * than this.
     */
    private static final long CACHE_TIME = 10000L;
    private static long lastCacheTime = 0L;
    private static String issueCountryCode;
    private static final String SCRIPT = "script";
    private static final String LANGUAGE = "language";
    private static final String COUNTRY = "country";

    public static boolean isChina(String countryCode) {
        return CountryConfig.isDR1(countryCode);
    }

    public static boolean isEU(String countryCode) {
        return CountryConfig.isDR3(countryCode);
    }

    public static boolean isChina() {
        return CountryConfig.isDR1(getCountryCode());
    }

    public static boolean isEU() {
        return CountryConfig.isDR3(getCountryCode());
    }

    public static String getCountryCode() {
        Logger.d(TAG, "getCountryCode start.");
        // Math.abs also forces a fresh fetch when the clock moves backwards by more than ten
        // seconds, and a null cached code is fetched again on every call.
        if (issueCountryCode == null || Math.abs(System.currentTimeMillis() - lastCacheTime) > CACHE_TIME) {
            lastCacheTime = System.currentTimeMillis();
            issueCountryCode = new CountryCodeBean(CoreApplication.getCoreBaseContext(), false).getCountryCode();
        }
        Logger.d(TAG, "getCountryCode end, issue_countrycode =  " + issueCountryCode);
        return issueCountryCode;
    }

    /**
     * Any prefix other than SCRIPT or LANGUAGE falls through to the country.
     */
    private static String getLocaleValue(String prefix) {
        Locale locale = LocaleList.getDefault().get(0);
        if (TextUtils.equals(prefix, SCRIPT)) {
            return locale.getScript();
        } else if (TextUtils.equals(prefix, LANGUAGE)) {
            return locale.getLanguage();
        } else {
            return locale.getCountry();
        }
    }

    /**
     * Joins language, script and upper-cased country with underscores, skipping empty parts:
     * language zh, script Hans and country cn give zh_Hans_CN, while en with no script and country
     * us gives en_US. Only a bare "zh" is mapped to zh-CN, and en-US is returned only when all
     * three parts are empty.
     */
    public static String getLanguageForRemoteUri() {
        String script = getLocaleValue(SCRIPT);
        String language = getLocaleValue(LANGUAGE);
        String country = getLocaleValue(COUNTRY).toUpperCase(Locale.getDefault());
        if (!TextUtils.isEmpty(script)) {
            language = language + "_" + script;
        }
        if (!TextUtils.isEmpty(country)) {
            language = language + "_" + country;
        }
        if (TextUtils.isEmpty(language)) {
            Logger.i(TAG, "getLanguageForRemoteUri invalid, return default language:en-US");
            return "en-US";
        } else if ("zh".equals(language)) {
            Logger.i(TAG, "getLanguageForRemoteUri script and country is empty , return default language(zh-CN)");
            return "zh-CN";
        } else {
            return language;
        }
    }

}
