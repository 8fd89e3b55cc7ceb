/*
 * Builds a language_script_country string from the default Locale. For example, zh/Hans/CN gives
 * "zh_Hans_CN", and en/US with no script gives "en_US"; an empty country still adds the
 * underscore, giving "en_".
 */
package com.huawei.membership.business.web;

import android.text.TextUtils;

import java.util.Locale;

/**
 * description: 转换地域信息
 */
public final class LocaleUtils {

    /**
     * 获取当前设备所设置的语言，国家，地区信息
     *
     * @return 语言，脚本，国家
     */
    public static String getLocaleString() {
        StringBuilder builder = new StringBuilder();
        Locale locale = Locale.getDefault();
        builder.append(locale.getLanguage());
        String scriptMode = locale.getScript();
        if (!TextUtils.isEmpty(scriptMode)) {
            builder.append("_");
            builder.append(scriptMode);
        }
        builder.append("_");
        builder.append(locale.getCountry());
        return builder.toString();
    }
}
