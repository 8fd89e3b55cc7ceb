// Stand-in for the event reporting SDK's A/B configuration (com.huawei.hianalytics.abconfig): the
// JSON of the configuration request and response.
package com.huawei.hianalytics.abconfig.internal.utils;

import com.huawei.hianalytics.abconfig.HAAbConfigOptions;
import com.huawei.hianalytics.abconfig.internal.bean.AbConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The request body: the options carry no parameters beside the URL, so an empty object. */
    public static String getRequestJsonStr(HAAbConfigOptions options) {
        return new JSONObject().toString();
    }

    /** The response's "code" and "message", or null when it is not a JSON object. */
    public static AbConfigResponse getResponseToObj(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            return new AbConfigResponse(json.optInt("code", -1), json.optString("message"));
        } catch (JSONException e) {
            return null;
        }
    }
}
