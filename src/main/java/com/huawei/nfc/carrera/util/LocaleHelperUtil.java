/*
 * Gets localized country names from a platform locale helper class located by reflection, whose
 * name comes from LocaleHelperExUtil. When the helper is missing, fails or returns nothing, it
 * falls back to the standard java.util.Locale display names. Both methods pass the same locale for
 * both Locale parameters of the helper's static methods.
 */
package com.huawei.nfc.carrera.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.LocaleHelperExUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class LocaleHelperUtil {
    public static final String getDisplayCountryMethodName = "getDisplayCountry";

    public static final String getDisplayNameExMethodName = "getDisplayNameEx";

    public static final String helperClassName = LocaleHelperExUtil.getLocaleHelperExName();

    public static final String logTag = "LocaleHelperUtil";

    /**
     * Returns the helper's country name for the locale, or locale.getDisplayCountry() when
     * reflection fails or gives an empty value. For example, with no helper class, Locale.GERMANY
     * yields the JDK name of Germany in the default display locale.
     */
    public static String getHwDisplayCountry(Locale locale) {
        String displayCountry;
        try {
            Class<?> helperClass = Class.forName(helperClassName);
            locale.getCountry();
            // The target is looked up by its two Locale parameters and invoked with a null
            // receiver, as a static method, and its result is cast to String.
            displayCountry = (String) helperClass.getMethod(getDisplayCountryMethodName, new Class[]{Locale.class, Locale.class}).invoke(null, new Object[]{locale, locale});
        } catch (NoSuchMethodException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry NoSuchMethodException", false);
            displayCountry = "";
        } catch (IllegalAccessException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry IllegalAccessException", false);
            displayCountry = "";
        } catch (InvocationTargetException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry InvocationTargetException", false);
            displayCountry = "";
        } catch (ClassNotFoundException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry ClassNotFoundException", false);
            displayCountry = "";
        }
        if (TextUtils.isEmpty(displayCountry)) {
            displayCountry = locale.getDisplayCountry();
        }
        return displayCountry;
    }

    /**
     * countryCode is used only for the fallback, and z is passed to the helper as its Boolean
     * third argument.
     */
    public static String getDisplayNameWithFallback(String countryCode, Locale locale, boolean z) {
        String displayNameEx;
        try {
            displayNameEx = (String) Class.forName(helperClassName).getMethod(getDisplayNameExMethodName, new Class[]{Locale.class, Locale.class, Boolean.TYPE}).invoke(null, new Object[]{locale, locale, Boolean.valueOf(z)});
        } catch (NoSuchMethodException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry NoSuchMethodException", false);
            displayNameEx = "";
        } catch (IllegalAccessException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry IllegalAccessException", false);
            displayNameEx = "";
        } catch (InvocationTargetException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry InvocationTargetException", false);
            displayNameEx = "";
        } catch (ClassNotFoundException e) {
            LogC.warn(logTag, "getHWLocalDisplayCountry ClassNotFoundException", false);
            displayNameEx = "";
        }
        // Fall back to the system display name of the country code
        if (TextUtils.isEmpty(displayNameEx) && !TextUtils.isEmpty(countryCode)) {
            // A locale with an empty language and only a country displays as just the country, so
            // "FR" gives the name of France in the default locale. If countryCode is empty too,
            // the result stays empty.
            String displayName = new Locale("", countryCode).getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                displayNameEx = displayName;
            }
        }
        return displayNameEx;
    }
}
