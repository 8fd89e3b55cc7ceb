// Stand-in for the mobile-services SDK's JSON helper.
package com.huawei.hms.utils;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    /** The string under key, or null when absent or null. */
    public static String getStringValue(JSONObject json, String key) {
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }
}
