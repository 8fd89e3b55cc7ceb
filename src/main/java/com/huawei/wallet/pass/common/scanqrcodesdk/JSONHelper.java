/*
 * Reads optional fields from a JSONObject and gives -1 for a missing int or null for a missing
 * string, so a stored -1 looks the same as an absent key.
 */
package com.huawei.wallet.pass.common.scanqrcodesdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
    public static int getInt(JSONObject obj, String key) throws JSONException {
        // A key that is present but whose value cannot be read as an int still throws
        // JSONException.
        if (obj.has(key)) {
            return obj.getInt(key);
        }
        return -1;
    }

    public static String getString(JSONObject obj, String key) throws JSONException {
        if (obj.has(key)) {
            return obj.getString(key);
        }
        return null;
    }
}
