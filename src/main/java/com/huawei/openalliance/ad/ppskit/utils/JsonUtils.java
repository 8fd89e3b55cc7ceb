package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads the kit's JSON parameters into beans and maps. Empty or malformed text gives null.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    private static <T> T read(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return read(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return read(json, clazz);
    }

    public static <T> T fromJsonWithContext(Context context, String json, Class<T> clazz) {
        return read(json, clazz);
    }

    /**
     * Reads a generic class; typeArgs name its type arguments where they are all given (e.g. a
     * Map's key and value), else the class is read as it stands.
     */
    public static <T> T toObject(String json, Class<T> clazz, Class<?>... typeArgs) {
        if (clazz != null && typeArgs != null && typeArgs.length > 0
                && typeArgs.length == clazz.getTypeParameters().length) {
            return read(json, TypeToken.getParameterized(clazz, typeArgs).getType());
        }
        return read(json, clazz);
    }

    public static Map<String, String> toMap(String json) {
        return read(json, new TypeToken<Map<String, String>>() { }.getType());
    }
}
