/*
 * Null-tolerant readers for org.json values: each returns null, or "" for strings, instead of
 * throwing when the container is null, the key or index is missing, or the lookup fails.
 */
package com.unionpay.huaweipayintl.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils2 {

    public static Object getArrayItem(JSONArray array, int index) {
        Object result = null;
        // The index must satisfy 0 <= index < length. For example, index 3 on a three-element
        // array returns null without calling get.
        if ((array != null) && (array.length() > index) && (index >= 0)) {
            try {
                result = array.get(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getString(JSONObject obj, String strName) {
        if (hasKey(obj, strName)) {
            try {
                return obj.getString(strName);
            } catch (JSONException e) {

            }
        }
        return "";
    }


    public static JSONObject getJsonObject(JSONObject obj, String strName) {
        if (hasKey(obj, strName)) {
            try {
                return obj.getJSONObject(strName);
            } catch (JSONException e) {

            }
        }
        return null;
    }

    public static JSONArray getJsonArray(JSONObject obj, String strName) {
        if (hasKey(obj, strName)) {
            try {
                return obj.getJSONArray(strName);
            } catch (JSONException e) {

            }
        }
        return null;
    }

    /**
     * Shared guard that checks for a null object or an absent key before any lookup, so those
     * cases fall through to the caller's default.
     */
    private static boolean hasKey(JSONObject obj, String strName) {
        return (obj != null) && (obj.has(strName));
    }
}
