package com.huawei.wallet.applog.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The free key/value data of an event; later values replace earlier ones of the same key.
 */
public class ExtraBundle {
    private final JSONObject data = new JSONObject();

    public void putData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a null key is dropped
        }
    }

    public JSONObject toJson() {
        return data;
    }
}
