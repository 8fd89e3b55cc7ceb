/*
 * Reads the text for the device language from a JSON object that holds a "languages" array of
 * key/value pairs. getLanguageKey turns the default Locale into one of a few keys, and
 * getLocalizedValue looks up that key and falls back to "en-GB". Both read Locale.getDefault() on
 * each call, so a change of locale takes effect right away. getLocaleTag and isJsonObject are
 * separate helpers: one builds a plain language-country string and the other checks whether a
 * string parses as a JSON object.
 */
package com.huawei.wallet.customview.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtil {
    public static final String LOG_TAG = "LanguageUtil";

    public LanguageUtil() {
    }

    /**
     * Returns "" when nothing matches or when parsing fails. A missing "languages" field,
     * malformed JSON, or an entry without "key" or "value" throws a JSONException, which is caught
     * below. For example, with a zh-Hans locale and the input
     * {"languages":[{"key":"en-GB","value":"Hi"},{"key":"zh-CN","value":"X"}]}, the first pass
     * returns "X". With a French locale getLanguageKey already gives "en-GB", so the result is
     * "Hi".
     */
    public static String getLocalizedValue(String jsonStr) {
        String landData = "";

        try {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray lanArray = object.getJSONArray("languages");
            LogC.infoWithFlag("LanguageUtil", "lanArray:" + lanArray, false);
            if (lanArray == null) {
                return "";
            }

            boolean find = false;

            int i;
            JSONObject item;
            for(i = 0; i < lanArray.length(); ++i) {
                item = lanArray.getJSONObject(i);
                if (item != null && item.getString("key").equals(getLanguageKey())) {
                    landData = item.getString("value");
                    find = true;
                    break;
                }
            }

            if (!find) {
                // The second pass runs only if no entry matched the device key. It takes the first
                // "en-GB" entry, and if there is none landData stays "".
                for(i = 0; i < lanArray.length(); ++i) {
                    item = lanArray.getJSONObject(i);
                    if (item != null && item.getString("key").equals("en-GB")) {
                        landData = item.getString("value");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("LanguageUtil", "getLanForVaule JSONException", false);
        }

        return landData;
    }

    /**
     * Only a few keys are produced. ug and bo give "ug-CN" and "bo-CN". zh with a Hans script
     * gives "zh-CN". zh with a Hant script gives "zh-HK" for region HK and "zh-TW" otherwise.
     * Every other case gives "en-GB". A plain "zh-CN" locale with no script in its tag does not
     * contain "zh-Hans", so it also gives "en-GB".
     */
    public static String getLanguageKey() {
        Locale language = Locale.getDefault();
        String locale = language.getLanguage();
        String countryCode = language.getCountry();
        String languageKey;
        if (!"ug".equals(locale) && !"bo".equals(locale)) {
            if ("zh".equals(locale)) {
                if (language.toLanguageTag().contains("zh-Hans")) {
                    languageKey = locale + "-CN";
                } else if (language.toLanguageTag().contains("zh-Hant")) {
                    if ("HK".equals(countryCode)) {
                        languageKey = locale + "-HK";
                    } else {
                        languageKey = locale + "-TW";
                    }
                } else {
                    languageKey = "en-GB";
                }
            } else {
                languageKey = "en-GB";
            }
        } else {
            languageKey = locale + "-CN";
        }

        LogC.info("LanguageUtil", "LanguageUtil,getLanguage = " + languageKey);
        return languageKey;
    }

    // Other names callers use for getLanguageKey and getLocaleTag.
    public static String getLanguage() {
        return getLanguageKey();
    }

    public static String getCurrentLanguage() {
        return getLanguageKey();
    }

    public static String c() {
        return getLanguageKey();
    }

    public static String getLanguageTag() {
        return getLocaleTag();
    }

    /**
     * Joins the language and the country with a hyphen, for example "en-US". A locale with no
     * country gives "en-", with a trailing hyphen.
     */
    public static String getLocaleTag() {
        Locale language = Locale.getDefault();
        String localeTag = language.getLanguage() + "-" + language.getCountry();
        return localeTag;
    }

    /**
     * Returns true only if the text parses as a JSON object. A JSON array or any other value fails
     * to parse and gives false, and so does null or empty input.
     */
    public static boolean isJsonObject(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            try {
                JSONObject jsonStr = new JSONObject(content);
                LogC.infoWithFlag("LanguageUtil", "isJsonObject,true", false);
                return true;
            } catch (JSONException e) {
                LogC.infoWithFlag("LanguageUtil", "isJsonObject,false", false);
                return false;
            }
        }
    }
}
