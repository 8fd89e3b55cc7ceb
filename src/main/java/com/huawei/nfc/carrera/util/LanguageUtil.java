/*
 * Reads locale information for this app: the current system or configuration locale as a
 * language_country string, and app strings in a chosen language. Those strings are obtained by
 * switching the locale of the app's Resources and then switching it back. applyLocale is the
 * shared step that writes a locale into a Resources configuration.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

public final class LanguageUtil {
    public static final String chineseCountryCode = "CN";

    public static final String chineseLanguageCode = "zh";

    public static final String logTag = "LanguageUtil";

    /**
     * Loads this package's Resources through PackageManager and sets them to the given locale. An
     * unknown package is logged and yields null.
     */
    public static Resources getApplicationResources(PackageManager packageManager, String packageName, Locale locale) {
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(packageName);
            applyLocale(resources, locale);
            return resources;
        } catch (PackageManager.NameNotFoundException e) {
            LogC.e(logTag, "getApplicationResource, NameNotFoundException");
            return resources;
        }
    }

    @Deprecated
    public static String getConfigLocaleString(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Builds language_country from the legacy configuration locale and lowercases it; Chinese
        // in China gives "zh_cn", the exact value isChineseLocale compares against.
        return (configuration.locale.getLanguage() + "_" + configuration.locale.getCountry()).toLowerCase(Locale.getDefault());
    }

    public static String getStringByLanguage(Context context, int resId, String language, String country) {
        Locale locale = Locale.getDefault();
        // applicationResources is kept so it can be reset to the default locale once the target
        // string has been read.
        Resources applicationResources = getApplicationResources(context.getApplicationContext().getPackageManager(), context.getPackageName(), locale);
        Locale targetLocale = new Locale(language, country);
        Resources targetResources = getApplicationResources(context.getApplicationContext().getPackageManager(), context.getPackageName(), targetLocale);
        if (targetResources == null) {
            LogC.e(logTag, "getStringByLanguage, resources is null");
            // An unknown package gives an empty string rather than null.
            return "";
        }
        // Restore the default locale after reading the string in the target language
        try {
            String string = targetResources.getString(resId);
            applyLocale(applicationResources, locale);
            return string;
        } catch (Resources.NotFoundException e) {
            // The reset is repeated here so the default locale is restored even when resId has no
            // string.
            applyLocale(applicationResources, locale);
            LogC.e(logTag, "getStringByLanguage, Resources.NotFoundException");
            return "";
        }
    }

    public static String getDefaultLocale() {
        return getDefaultLocaleString(false);
    }

    public static String getDefaultLocaleString(boolean toLowerCase) {
        // Takes the first entry of the system LocaleList, so it can differ from the app
        // configuration locale used by getConfigLocaleString. For example, English in the United
        // States gives "en_US", or "en_us" when lowercased.
        Locale locale = LocaleList.getDefault().get(0);
        String localeString = locale.getLanguage() + "_" + locale.getCountry();
        return toLowerCase ? localeString.toLowerCase(Locale.getDefault()) : localeString;
    }

    public static boolean isChineseLocale(Context context) {
        return "zh_cn".equals(getConfigLocaleString(context));
    }

    public static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        // Mutates the Configuration obtained from these Resources and writes it back with
        // updateConfiguration, so later lookups on the same Resources use the new locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);
    }
}
