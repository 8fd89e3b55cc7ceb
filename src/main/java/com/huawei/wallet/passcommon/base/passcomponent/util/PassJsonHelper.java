/*
 * Reads values out of pass JSON and converts between JSON text and objects with Gson. getJsonValue
 * is the main entry: it parses with org.json, and when a field group is named it maps the JSON to
 * PassDataInfo through jsonToObject and searches that group's key-value list with getFieldValue.
 * Failures at any step end in the caller's default or in null rather than an exception.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassJsonHelper {
    public static final String APPEND_FIELDS_KEY = "appendFields";

    public static final String COMMON_FIELDS_KEY = "commonFields";

    public static final String LOG_TAG = "PassJsonHelper";

    public static String toJsonString(Object info) {
        return new Gson().toJson(info);
    }

    /**
     * Returns the value of the first entry whose key equals keyValue, so a later duplicate key is
     * never reached; keyValue must be non-null when the list has entries. A null or empty list
     * gives defaultValue.
     */
    public static String getFieldValue(String keyValue, List<PassDataFieldInfo> passDataFieldInfos, String defaultValue) {
        if (passDataFieldInfos == null || passDataFieldInfos.size() <= 0) {
            LogC.infoWithFlag(LOG_TAG, "getPassDataFieldInfoValue passDataFieldInfos is null,key is " + keyValue, false);
        } else {
            for (PassDataFieldInfo fieldInfo : passDataFieldInfos) {
                if (keyValue.equals(fieldInfo.getKey())) {
                    return fieldInfo.getValue();
                }
            }
        }
        return defaultValue;
    }

    public static String getJsonValue(String key, String fieldGroup, String jsonString, String defaultValue) {
        String result = defaultValue;
        try {
            // Parsing first means text that is not a JSON object throws JSONException and yields
            // defaultValue before any group lookup happens.
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!TextUtils.isEmpty(fieldGroup)) {
                PassDataInfo info = jsonToObject(jsonString, PassDataInfo.class);
                boolean hasFields = info != null && info.getFields() != null;
                List<PassDataFieldInfo> commonFields = hasFields ? info.getFields().getCommonFields() : null;
                List<PassDataFieldInfo> appendFields = hasFields ? info.getFields().getAppendFields() : null;
                if ("commonFields".equals(fieldGroup)) {
                    result = getFieldValue(key, commonFields, defaultValue);
                } else if ("appendFields".equals(fieldGroup)) {
                    result = getFieldValue(key, appendFields, defaultValue);
                } else if (jsonObject.has(key)) {
                    result = jsonObject.getString(key);
                }
            } else if (jsonObject.has(key)) {
                result = jsonObject.getString(key);
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(LOG_TAG, "JSONException, key is " + key, false);
        }
        return result;
    }

    /**
     * Only a JSON object counts; arrays, primitives and text that fails to parse all return false.
     */
    public static boolean isJsonObject(String input) {
        try {
            JsonElement jsonElement = new JsonParser().parse(input);
            if (!jsonElement.isJsonObject()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any Gson failure is logged and turned into a null return, so callers must check for null.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T tObject = null;
        try {
            tObject = gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogC.infoWithFlag(LOG_TAG, "jsonToObject Exception", false);
        }
        return tObject;
    }
}
