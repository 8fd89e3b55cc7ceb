package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the kit's beans into JSON and back. Reading gives null for empty or malformed text.
 */
public final class JsonUtils2 {
    private static final Gson GSON = new Gson();

    private JsonUtils2() {
    }

    public static String toJson(Object obj) {
        return obj == null ? null : GSON.toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** Reads a generic type, e.g. a List of itemType; a null itemType reads clazz as it stands. */
    public static <T> T fromJson(String json, Class<T> clazz, Class<?> itemType) {
        return itemType == null ? fromJson(json, clazz) : JsonUtils.toObject(json, clazz, itemType);
    }

    public static <T> T fromJson(Context context, String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T fromJsonNullable(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObjectOrNull(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObjectLenient(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
