/*
 * Keeps one process-wide entrance-language dictionary and translates entrance labels with it.
 * queryLanguageDic fetches the dictionary asynchronously and stores it through parseLanguageDic.
 * Until a load has succeeded, translate returns its input unchanged, so callers translate after
 * onQuerySuccess.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.text.TextUtils;

import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LanguageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyEntranceLanguageUtil {
    private static final String LANGUAGE_ITEM_NAME_KEY = "entrance_feature_language_item_name";

    private static final String TAG = "KeyEntranceLanguageUtil";

    /**
     * JSON array of items, each holding a key and value[locale] entries. It is static, so one load
     * serves every caller, and a failed or empty load keeps the previous array.
     */
    private static JSONArray languageDic;

    /**
     * Uses the first item whose key equals content. It prefers the non-empty value for the current
     * locale tag, then a non-empty value[en-US], and otherwise returns content unchanged; for the
     * tag fr-FR it reads value[fr-FR]. A JSON error also returns content.
     */
    public static String translate(String content) {
        if (languageDic == null || languageDic.length() == 0) {
            return content;
        }
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String language = LanguageUtil.getLocaleTag(true);
        try {
            for (int i = 0; i < languageDic.length(); i++) {
                JSONObject jsonItem = (JSONObject) languageDic.get(i);
                if (!(jsonItem == null || !jsonItem.has("key") || !TextUtils.equals(content, jsonItem.getString("key")))) {
                    if (jsonItem.has("value[" + language + "]")) {
                        String str = jsonItem.getString("value[" + language + "]");
                        if (!TextUtils.isEmpty(str)) {
                            return str;
                        }
                    }
                    // Fall back to the English entry when the current language has no text
                    if (jsonItem.has("value[en-US]")) {
                        String str2 = jsonItem.getString("value[en-US]");
                        if (!TextUtils.isEmpty(str2)) {
                            content = str2;
                        }
                    }
                    return content;
                }
            }
        } catch (JSONException e) {
            LogC.logError(TAG, "changeLanguage: json error");
        }
        return content;
    }

    /**
     * The callback runs in every case, even for empty or invalid JSON text, so onQuerySuccess
     * signals completion, not a successful parse.
     */
    private static void parseLanguageDic(KeyEntranceLanguageCallback callback, String des) {
        LogC.log(TAG, "queryFeatureLanguageDic success");
        if (TextUtils.isEmpty(des)) {
            LogC.logError(TAG, "queryFeatureLanguageDic des is null");
            callback.onQuerySuccess();
            return;
        }
        try {
            languageDic = new JSONArray(des);
        } catch (JSONException e) {
            LogC.logError(TAG, "queryFeatureLanguageDic json error");
        }
        callback.onQuerySuccess();
    }

    /**
     * Requests the opening_entrance_dic item stored under the language key; parseLanguageDic
     * handles the reply.
     */
    public static void queryLanguageDic(final KeyEntranceLanguageCallback callback) {
        AccessCardUtils.querySupportAccessDic(BaseCommonContext.getContext(), "opening_entrance_dic", LANGUAGE_ITEM_NAME_KEY,
                des -> parseLanguageDic(callback, des));
    }

    public interface KeyEntranceLanguageCallback {
        void onQuerySuccess();
    }
}
