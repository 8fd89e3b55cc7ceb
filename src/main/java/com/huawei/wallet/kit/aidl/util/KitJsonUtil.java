/*
 * Wraps one shared Gson instance and org.json put so that conversion failures are logged instead
 * of thrown. Parse errors give null, serialization I/O errors give an empty string, and a failed
 * put or a null target leaves the object unchanged.
 */
package com.huawei.wallet.kit.aidl.util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KitJsonUtil
 */
public class KitJsonUtil {
    private static final String TAG = "KitJsonUtil";

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson = new Gson();

    /**
     * json串转对象
     *
     * @param json json
     * @param t    t
     * @return T
     */
    public static <T> T fromJson(String json, Class<T> t) {
        // Only JsonSyntaxException is caught; a null or empty json string makes Gson return null
        // rather than throw.
        try {
            return gson.fromJson(json, t);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "fromJson, JsonSyntaxException");
            return null;
        }
    }

    /**
     * json串转指定类型的对象
     *
     * @param json json
     * @param t    t
     * @return T
     */
    public static <T> T fromJson(String json, Type t) {
        // Use this overload for generic targets such as a parameterized list Type, which a Class
        // cannot express.
        try {
            return gson.fromJson(json, t);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "fromJson, JsonSyntaxException");
            return null;
        }
    }

    /**
     * JSONObject的put方法替换
     *
     * @param jsonObject jsonObject
     * @param key        key
     * @param value      value
     */
    public static void putJson(JSONObject jsonObject, String key, Object value) {
        if (jsonObject == null) {
            LogC.error(TAG, "put, jsonObject is null");
            return;
        }
        // A JSONException, for example from a NaN or infinite number value, is logged and
        // swallowed, and the put is skipped.
        try {
            jsonObject.put(key, value);
        } catch (JSONException exception) {
            LogC.error(TAG, "put, JSONException");
        }
    }

    /**
     * 对象转json串
     *
     * @param json json
     * @return String
     */
    public static String toJson(Object json) {
        String result;
        // An empty string signals failure, so callers can test the result with TextUtils.isEmpty.
        try {
            result = gson.toJson(json);
        } catch (JsonIOException e) {
            LogC.error(TAG, "toJson, JsonIOException");
            result = "";
        }
        return result;
    }
}
