/*
 * Small Gson and org.json helpers for reading pass JSON. getPassValue checks the content with
 * org.json. For a commonFields or appendFields prefix it maps the content with Gson into a
 * PassDataInfo and scans that field list through getPassDataFieldInfoValue; any other lookup reads
 * a top-level key. The remaining methods convert between JSON and objects and test for a JSON
 * object.
 */
package com.huawei.wallet.base.pass.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassJsonHelper {
    public static final String APPEND_FIELDS = "appendFields";
    public static final String COMMON_FIELDS = "commonFields";

    /**
     * @Description Reads the value for key from the pass JSON, from its commonFields or appendFields
     * when keyPrefix names them; returns defaultValue when nothing is found.
     */
    public static String getPassValue(String key, String keyPrefix, String content, String defaultValue) {
        try {
            // Parsing here first means content that org.json cannot read as an object throws
            // JSONException, and the caller gets defaultValue unchanged before Gson is tried.
            JSONObject json = new JSONObject(content);

            if (!TextUtils.isEmpty(keyPrefix)) {
                PassDataInfo passDataInfo = jsonToObject(content, PassDataInfo.class);
                boolean hasFields = passDataInfo != null && passDataInfo.getFields() != null;
                List<PassDataFieldInfo> commonFields = hasFields ? passDataInfo.getFields().getCommonFields() : null;
                List<PassDataFieldInfo> appendFields = hasFields ? passDataInfo.getFields().getAppendFields() : null;
                if ("commonFields".equals(keyPrefix)) {
                    defaultValue = getPassDataFieldInfoValue(key, commonFields, defaultValue);
                } else if ("appendFields".equals(keyPrefix)) {
                    defaultValue = getPassDataFieldInfoValue(key, appendFields, defaultValue);
                } else if (json.has(key)) {
                    defaultValue = json.getString(key);
                }
            } else if (json.has(key)) {
                defaultValue = json.getString(key);
            }
        } catch (JSONException e) {
            LogC.i("PassJsonHelper", "JSONException, key is " + key, false);
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Scans the list in order; the first entry whose key equals key wins, and later duplicates are
     * ignored. A null or empty list only logs and returns defaultValue. key must be non-null once
     * the list has entries.
     */
    public static String getPassDataFieldInfoValue(String key, List<PassDataFieldInfo> commonFields, String defaultValue) {
        if (commonFields != null && commonFields.size() > 0) {
            Iterator<PassDataFieldInfo> it = commonFields.iterator();
            while (it.hasNext()) {
                PassDataFieldInfo passDataFieldInfo = it.next();

                if (key.equals(passDataFieldInfo.getKey())) {
                    defaultValue = passDataFieldInfo.getValue();
                    break;
                }
            }
        } else {
            LogC.i("PassJsonHelper", "getPassDataFieldInfoValue passDataFieldInfos is null,key is " + key, false);
        }

        return defaultValue;
    }

    /**
     * Any Gson failure, such as malformed input or a type mismatch, is logged and turned into
     * null, so callers must check for null.
     */
    public static <T> T jsonToObject(String res, Class<T> cls) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(res, cls);
        } catch (Exception e) {
            LogC.i("PassJsonHelper", "jsonToObject Exception", false);
            return null;
        }
    }

    public static String encodeToJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * True only when value parses to a JSON object; arrays, primitives and unparseable input all
     * give false.
     */
    public static boolean isJson(String value) {
        JsonParser parser = new JsonParser();

        try {
            JsonElement el = parser.parse(value);
            if (!el.isJsonObject()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
