/*
 * Reads localized strings for service cards. getLocalized parses a JSON array of LanguageInfo
 * entries, taken either from a PassDataField's "localized" common field or from a raw string.
 * getInternalContent and getInternalValue then pick the entry for a key that matches the device
 * language. Parse failures are logged and give an empty list. Lookups that find no match fall back
 * to an empty string or to the field's own value. jsonToList parses a JSON string array the same
 * way.
 */
package com.huawei.wallet.usercenter.main.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 服务卡片工具
 */

public class HomeServiceCardUtil {
    private static final String TAG = "HomeServiceCardUtil";

    public static List<LanguageInfo> getLocalized(PassDataField passDataField) {
        List<PassDataFieldInfo> commonFiledList = passDataField.getCommonFields();
        List<LanguageInfo> localized = new ArrayList<>();

        if (commonFiledList == null || commonFiledList.size() == 0) {
            return localized;
        }
        // Only the first field keyed "localized" with a non-empty value is parsed; the loop stops
        // there even if parsing fails.
        for (PassDataFieldInfo filed : commonFiledList) {
            if (TextUtils.equals(filed.getKey(), "localized")
                    && !TextUtils.isEmpty(filed.getValue())) {
                try {
                    // On a syntax error the assignment never happens, so the empty list created
                    // above is returned.
                    localized = new Gson().fromJson(filed.getValue(),
                            new LanguageInfoTypeToken().getType());
                } catch (JsonSyntaxException jsonException) {
                    LogC.error(TAG, "getLocalized JsonSyntaxException", false);
                }
                break;
            }
        }
        return localized;
    }

    public static List<LanguageInfo> getLocalized(String data) {
        List<LanguageInfo> localized = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return localized;
        }
        try {
            localized = new Gson().fromJson(data,
                    new LanguageInfoTypeToken().getType());
        } catch (JsonSyntaxException jsonException) {
            LogC.error(TAG, "getLocalized JsonSyntaxException", false);
        }
        return localized;
    }

    public static String getInternalContent(String key, List<LanguageInfo> localizedArray) {
        if (TextUtils.isEmpty(key) || ListUtils.isEmpty(localizedArray)) {
            return "";
        }

        // Two forms of the device language are compared: the full locale tag and the bare language
        // code of the default Locale.
        String currentLanguage = LanguageUtil.getLocaleTag();
        String language = Locale.getDefault().getLanguage();
        // Entries are checked in list order, and the first one matching either rule wins. Example:
        // key "title", tag "zh-CN", language "zh", entries [title/"zh"/A, title/"zh-CN"/B]. The
        // first entry fails the exact tag test, but its hyphen-free "zh" contains "zh", so A is
        // returned before B is reached.
        for (LanguageInfo languageInfo : localizedArray) {
            if (key.equalsIgnoreCase(languageInfo.getKey()) && currentLanguage.equalsIgnoreCase(
                    languageInfo.getLanguage())) {
                return languageInfo.getValue();
            }
            // The fallback accepts only entries whose language has no hyphen and whose language
            // string contains the device language code.
            if (key.equalsIgnoreCase(languageInfo.getKey()) && !TextUtils.isEmpty(
                    languageInfo.getLanguage()) && !languageInfo.getLanguage().contains("-")
                    && languageInfo.getLanguage().contains(language)) {
                return languageInfo.getValue();
            }
        }
        return "";
    }

    public static String getInternalValue(PassDataFieldInfo passInfo,
            List<LanguageInfo> languageInfos) {
        if (passInfo == null) {
            return "";
        }

        // Without translations or a key there is nothing to match, so the field's own value is
        // used.
        if (languageInfos == null || languageInfos.size() == 0 || TextUtils.isEmpty(passInfo.getKey())) {
            return passInfo.getValue();
        }

        String currentLanguage = LanguageUtil.getLocaleTag();
        String language = Locale.getDefault().getLanguage();
        for (LanguageInfo languageInfo : languageInfos) {
            if (passInfo.getKey().equalsIgnoreCase(
                    languageInfo.getKey())
                    && currentLanguage.equalsIgnoreCase(
                    languageInfo.getLanguage())) {
                return languageInfo.getValue();
            }
            if (passInfo.getKey().equalsIgnoreCase(
                    languageInfo.getKey()) && !TextUtils.isEmpty(
                    languageInfo.getLanguage()) && !languageInfo.getLanguage()
                    .contains("-") && languageInfo.getLanguage().contains(
                    language)) {
                return languageInfo.getValue();
            }
        }
        // No entry matched both key and language, so the untranslated value is returned.
        return passInfo.getValue();
    }

    public static List<String> jsonToList(String json, Gson gson) {
        if (gson == null || TextUtils.isEmpty(json)) {

            return new ArrayList<>();
        }
        List<String> list = null;
        try {
            // 通过反射获取类型
            list = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        } catch (JsonSyntaxException e) {
            // A malformed string yields an empty list instead of propagating the exception.
            LogC.info(TAG, "parse json error");
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Subclassing TypeToken captures List<LanguageInfo> as a runtime Type for Gson, which a plain
     * class literal cannot express because of generic erasure.
     */
    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {
    }
}
