package com.huawei.wallet.applog.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metadata attached to a reported log line: the error id, the app name and log prefix, and the
 * caller's key/value pairs. toString gives the JSON text that goes under the log's "MetaData" key.
 */
public class MetadataBundle {
    private final JSONObject data = new JSONObject();

    public MetadataBundle(int id, String appName, String logPrefix) {
        put("id", String.valueOf(id));
        put("appName", appName);
        put("logPrefix", logPrefix);
    }

    public MetadataBundle put(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a null key is dropped
        }
        return this;
    }

    public MetadataBundle putData(String key, String value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
