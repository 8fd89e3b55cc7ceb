package com.huawei.hms.hbm.sdk.web;

import com.huawei.hms.hbm.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Builds the script that hands a response to the page: the named JavaScript function is called
 * with the response's JSON as a string argument.
 */
public final class JsCallbackUtils {
    private JsCallbackUtils() {
    }

    public static String getHbmCallbackJs(String callbackName, JsResponse response) {
        return "javascript:" + callbackName + "(" + JSONObject.quote(JsonUtils.toJson(response)) + ")";
    }
}
