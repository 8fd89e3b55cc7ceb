// Stand-in for com.torderix.sdk.qrcode.crypto.json.JsonUtil2 (the partner's ride-code SDK): JSON
// binding, handed on to Gson.
package com.torderix.sdk.qrcode.crypto.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil2 {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJsonByType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
