/*
 * Offers two tests for whether the default locale reads right to left. isRtlLanguage matches the
 * lower-cased language code against a fixed list. isRtlLayout, and its alias isRtl, ask the
 * platform for the locale's layout direction, where 1 means right to left.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RtlUtil {
    public static final String TAG = "RtlUtil";
    /**
     * The codes are lower case to match the lowered language.
     */
    public static final List<String> RTL_LANGUAGES = Arrays.asList(new String[]{"ar", "fa", "iw", "ur", "ug"});

    public static boolean isRtlLanguage() {
        String language = Locale.getDefault().getLanguage();
        String lowerLanguage = language.toLowerCase(Locale.ROOT);
        return RTL_LANGUAGES.contains(lowerLanguage);
    }

    public static boolean isRtlLayout() {
        boolean isRtl = 1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        LogC.debug(TAG, "isRtlLayout result " + isRtl + " and language is " + Locale.getDefault().getLanguage(), false);
        return isRtl;
    }

    public static boolean isRtl() { return isRtlLayout(); }
}
