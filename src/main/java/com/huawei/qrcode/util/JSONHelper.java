package com.huawei.qrcode.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scanner's JSON reads; they answer as the wallet server's JSONHelper does.
 */
public final class JSONHelper {
    private JSONHelper() {
    }

    /** -1 for a missing key. */
    public static int getIntValue(JSONObject json, String key) throws JSONException {
        return com.huawei.server.uniwallet.impl.JSONHelper.getIntValue(json, key);
    }

    /** null for a missing key. */
    public static String getStringValue(JSONObject json, String key) throws JSONException {
        return com.huawei.server.uniwallet.impl.JSONHelper.getStringValue(json, key);
    }
}
