package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonUtil
 */
public class JsonUtil {
    /**
     * Parse opt string.
     *
     * @param jsonStr jsonStr
     * @param name    name
     * @return string
     */
    public static String parseOptString(String jsonStr, String name) {
        // Null or empty input returns "" without parsing. Malformed JSON also returns "", so
        // callers cannot tell bad input from a missing key.
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        try {
            return new JSONObject(jsonStr).optString(name);
        } catch (JSONException e) {
            LogHuaweiCard.error("JsonUtil", "JSONException", false);
            return "";
        }
    }

    /**
     * Opt non-null string.
     *
     * @param json json
     * @param key  key
     * @return string
     */
    public static String optNonNullString(JSONObject json, String key) {
        // A JSON null would make optString return the text "null"; both that and a missing key
        // become "". json must not be null.
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static String getString(String jsonStr, String name) {
        return parseOptString(jsonStr, name);
    }
}
