/*
 * Reads typed values from a JSONObject, returning a fixed default when the object is null or the
 * key is absent. A present value that cannot be read as the requested type still throws
 * JSONException.
 */
package com.huawei.wallet.commonbase.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsonHelper {
    public static String optString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.getString(key);
        }

        // A missing key or a null object gives null; getString is a second name for this method.
        return null;
    }

    public static int optInt(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.getInt(key);
        }

        // An absent key gives -1, which callers cannot tell apart from a stored -1.
        return -1;
    }

    public static boolean optBoolean(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.getBoolean(key);
        }

        return false;
    }

    public static long optLong(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.getLong(key);
        }

        return -1L;
    }

    public static String getString(JSONObject jsonObject, String key) throws JSONException { return optString(jsonObject, key); }
}
