package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The System Language Util.
 */
public class LanguageUtils {
    /**
     * Chinese Language String.
     *
     * @param context Activity Context
     * @param resId   String ID
     * @param args    Objects that format the String
     * @return Chinese String
     */
    @NonNull
    public static String getString(Context context, int resId, Object... args) {
        // Always resolves the resource in Chinese, whatever the device language is.
        return getStringForLocale(context, resId, Locale.CHINA.getLanguage(), args);
    }

    /**
     * String of specific locale Language.
     *
     * @param context    Activity Context
     * @param resourceId String ID
     * @param language   Specific Language wanted
     * @param args       Objects that format the String
     * @return String.
     */
    @NonNull
    public static String getStringForLocale(Context context, int resourceId, String language, Object... args) {
        // Works on a copy, so the caller's context and its resources keep their current locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        // A new context is created on every call. An unknown resource id throws
        // Resources.NotFoundException.
        Context config2 = context.createConfigurationContext(config);
        return config2.getResources().getString(resourceId, args);
    }
}
