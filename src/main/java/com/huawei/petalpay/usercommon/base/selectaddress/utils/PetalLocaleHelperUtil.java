/*
 * Looks up localized country names by calling methods of a locale helper class loaded by name
 * through reflection, so the code still runs where that class or method is absent. Each lookup
 * falls back to the standard java.util.Locale names when reflection fails or returns an empty
 * name. The two public lookups differ in the helper method called and the fallback used.
 */
package com.huawei.petalpay.usercommon.base.selectaddress.utils;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class PetalLocaleHelperUtil {
    private static final String TAG = "PetalLocaleHelperUtil";

    private static final String LOCAL_HELPER_CLASS_NAME = "com.huawei.android.app.LocaleHelperEx";

    private static final String LOCAL_HELPER_COUNTRY_NAME = "getDisplayNameEx";

    private static final String LOCAL_HELPER_METHOD_NAME = "getDisplayCountry";

    /**
     * Calls getDisplayCountry with local as both arguments. local must not be null, because
     * getCountry would throw a NullPointerException that none of the catches handle.
     */
    public static String getHwLocalDisplayCountry(Locale local) {
        LogPetalPay.info(TAG, "getHwLocalDisplayCountry");

        String countryName = "";
        String errorMsg;
        try {
            Class<?> localeCls = Class.forName(LOCAL_HELPER_CLASS_NAME);
            String country = local.getCountry();
            Method method = localeCls.getMethod(LOCAL_HELPER_METHOD_NAME, Locale.class, Locale.class);
            // The receiver is null, so the helper method is called as a static method.
            countryName = (String) method.invoke(null, local, local);
            // The only success return; each caught exception falls through to logging and the
            // standard display country of local.
            return TextUtils.isEmpty(countryName) ? local.getDisplayCountry() : countryName;
        } catch (ClassNotFoundException e) {
            errorMsg = "getHWLocalDisplayCountry ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            errorMsg = "getHWLocalDisplayCountry NoSuchMethodException";
        } catch (IllegalAccessException e) {
            errorMsg = "getHWLocalDisplayCountry IllegalAccessException";
        } catch (InvocationTargetException e) {
            errorMsg = "getHWLocalDisplayCountry InvocationTargetException";
        }

        LogPetalPay.error(TAG, errorMsg, false);
        return local.getDisplayCountry();
    }

    /**
     * The locale keeps only the default language, so zh_CN becomes zh, and names are requested in
     * upper case.
     */
    public static String getHomeCountryName(String countryCode) {
        LogPetalPay.info(TAG, "getHomeCountryName");
        Locale local = new Locale(Locale.getDefault().getLanguage());
        return getDisplayNameEx(countryCode, local, true);
    }

    /**
     * Calls getDisplayNameEx with local passed twice and the upperCase flag. countryCode only
     * feeds the fallback: for "FR" it builds Locale("", "FR"), whose display name is the country
     * name in the default locale. Returns an empty string when both the helper and the code give
     * nothing.
     */
    public static String getDisplayNameEx(String countryCode, Locale local, boolean upperCase) {
        LogPetalPay.info(TAG, "getDisplayNameEx");
        String errorMsg;
        String countryName = "";
        try {
            Class<?> localeCls = Class.forName(LOCAL_HELPER_CLASS_NAME);
            Method method = localeCls.getMethod(LOCAL_HELPER_COUNTRY_NAME, Locale.class, Locale.class, boolean.class);
            countryName = (String) method.invoke(null, local, local, upperCase);
        } catch (ClassNotFoundException e) {
            errorMsg = "getHWLocalDisplayCountry ClassNotFoundException";
            LogPetalPay.error(TAG, errorMsg, false);
        } catch (NoSuchMethodException e) {
            errorMsg = "getHWLocalDisplayCountry NoSuchMethodException";
            LogPetalPay.error(TAG, errorMsg, false);
        } catch (IllegalAccessException e) {
            errorMsg = "getHWLocalDisplayCountry IllegalAccessException";
            LogPetalPay.error(TAG, errorMsg, false);
        } catch (InvocationTargetException e) {
            errorMsg = "getHWLocalDisplayCountry InvocationTargetException";
            LogPetalPay.error(TAG, errorMsg, false);
        }

        if (TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(countryCode)) {
            countryName = new Locale("", countryCode).getDisplayName();
        }
        return countryName;
    }
}
