/*
 * Builds a tag of language, optional script and country from the default locale.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import java.util.Locale;

/**
 * locale util
 *
 */

public final class LocaleUtil {
    /**
     * Get local tag
     *
     * @return language_script_country
     */
    public static String getLocaleTag() {
        // Case is mapped with Locale.US, so the result does not depend on the device's own case
        // rules.
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        String script = Locale.getDefault().getScript();
        // For example, zh/Hans/CN gives "zh_Hans_CN", and en/US with no script gives "en_US".
        if (!TextUtils.isEmpty(script)) {
            return language + "_" + script + "_" + country;
        } else {
            return language + "_" + country;
        }
    }

}
