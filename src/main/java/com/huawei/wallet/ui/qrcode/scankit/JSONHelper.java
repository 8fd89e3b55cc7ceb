/*
 * Reads optional keys from an org.json JSONObject, returning -1 for a missing int key and null for
 * a missing string key instead of throwing. Every other method delegates to getIntOrDefault or
 * getStringOrNull.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONHelper {
    public static int getIntOrDefault(JSONObject jsonObject, String str) throws JSONException {
        // has() is checked first, so JSONException comes only from a present value that cannot be
        // converted, e.g. {"n":"x"} read as an int.
        return jsonObject.has(str) ? jsonObject.getInt(str) : -1;
    }

    public static String getStringOrNull(JSONObject jsonObject, String str) throws JSONException {
        return jsonObject.has(str) ? jsonObject.getString(str) : null;
    }

    /**
     * Same result as getIntOrDefault, so a caller cannot tell a missing key from a stored -1.
     */
    public static int getInt(JSONObject jsonObject, String str) throws JSONException {
        return getIntOrDefault(jsonObject, str);
    }

    public static int a(JSONObject jsonObject, String str) throws JSONException {
        return getIntOrDefault(jsonObject, str);
    }

    public static String getString(JSONObject jsonObject, String str) throws JSONException {
        return getStringOrNull(jsonObject, str);
    }
}
