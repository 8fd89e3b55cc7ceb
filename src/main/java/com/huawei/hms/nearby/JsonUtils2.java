/*
 * Serializes requests and parses replies with one lazily built, shared Gson. Parse failures and
 * empty or null inputs give null instead of exceptions, so callers test for null.
 */
package com.huawei.hms.nearby;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class JsonUtils2 {
    private static volatile Gson gson = null;

    private static GsonBuilder newGsonBuilder() {
        // Lenient parsing accepts non-strict JSON, and HTML characters are written as is. NaN and
        // infinities are allowed, and maps with complex keys serialize as arrays of key-value
        // pairs.
        return (new GsonBuilder()).enableComplexMapKeySerialization().serializeSpecialFloatingPointValues().disableHtmlEscaping().setLenient();
    }

    public static <T> T fromJson2(String jsonStr, Class<T> type) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        } else if (type == null) {
            return null;
        } else {
            try {
                return getGson().fromJson(jsonStr, type);
            } catch (JsonParseException ex) {
                NearbyLogger.info("JsonUtils", "JsonParseException:" + ex.getMessage());
                return null;
            }
        }
    }

    public static String toJson2(Object objParam) {
        if (objParam == null) {
            return null;
        } else {
            try {
                return getGson().toJson(objParam);
            } catch (JsonParseException ex) {
                NearbyLogger.error("JsonUtils", "JsonParseException:" + ex.getMessage());
                return null;
            }
        }
    }

    private static Gson getGson() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (gson == null) {
            synchronized(JsonUtils2.class) {
                if (gson == null) {
                    gson = newGsonBuilder().create();
                }
            }
        }

        return gson;
    }
}
