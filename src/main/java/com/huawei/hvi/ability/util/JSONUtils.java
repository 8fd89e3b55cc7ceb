package com.huawei.hvi.ability.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to object conversion.
 */
public final class JSONUtils {
    private static final Gson GSON = new Gson();

    private JSONUtils() {
    }

    /** The object that the JSON text describes; null for empty or malformed text. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
