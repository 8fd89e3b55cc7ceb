/*
 * Picks the text for a key from a list of per-language entries, and parses such a list from JSON
 * with Gson.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.LanguageInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeServiceCardUtil {
    public static final String LOG_TAG = HomeServiceCardUtil.class.getSimpleName();

    public static String getLocalizedValue(String key, List<LanguageInfo> list) {
        // An empty key or an empty list returns "" without any locale lookup.
        if (TextUtils.isEmpty(key) || ListUtils.isEmpty(list)) {
            return "";
        }
        String allowListLanguage = com.huawei.wallet.customview.util.LanguageUtil.getLocaleTag();
        String defaultLanguage = Locale.getDefault().getLanguage();
        // The first entry in list order that matches the key wins under either rule: its language
        // equals the full locale tag, or its language has no '-' and contains the default language
        // code. Example: with tag "zh-CN" and default language "zh", the entries [a/"zh",
        // a/"zh-CN"] return the "zh" value.
        for (LanguageInfo languageInfo : list) {
            if (key.equalsIgnoreCase(languageInfo.getKey())
                    && allowListLanguage.equalsIgnoreCase(languageInfo.getLanguage())) {
                return languageInfo.getValue();
            } else if (key.equalsIgnoreCase(languageInfo.getKey())
                    && !TextUtils.isEmpty(languageInfo.getLanguage()) && !languageInfo.getLanguage().contains("-")

                    && languageInfo.getLanguage().contains(defaultLanguage)) {
                return languageInfo.getValue();
            }
        }
        return "";
    }

    /**
     * 将字符串转化为List<LanguageInfo>
     */
    public static List<LanguageInfo> parseLanguageInfoList(String json) {
        List<LanguageInfo> languageInfos = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return languageInfos;
        }
        try {
            Gson gson = new Gson();
            Type type = new LanguageInfoTypeToken().getType();
            // On malformed JSON this assignment never happens, so the caller gets the empty list
            // instead of an exception.
            languageInfos = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogC.warn(LOG_TAG, "getLocalized JsonSyntaxException", false);
        }

        return languageInfos;
    }

    /**
     * The subclass keeps the generic List<LanguageInfo> type at runtime, so Gson can build
     * LanguageInfo elements.
     */
    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {

    }

    public static List<LanguageInfo> parseLanguageConfig(String json) { return parseLanguageInfoList(json); }
    public static String getLanguageValue(String key, List<LanguageInfo> list) { return getLocalizedValue(key, list); }
}
