/*
 * Turns JSON, given as a String or a Gson JsonElement, into an instance of a given class through
 * one shared Gson. It returns null instead of throwing on null input, unsupported types or a
 * syntax error. The Object overload dispatches on runtime type to the String and JsonElement
 * overloads, and fromJsonString and fromJson4 forward to those.
 */
package com.huawei.wallet.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.huawei.wallet.commonbase.log.LogC;

public final class GsonUtils {
    public static final String TAG = "GsonUtils";

    public static ExclusionStrategy EXPOSE_EXCLUSION_STRATEGY = new ExclusionStrategy() {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.serialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    /**
     * HTML escaping is off, so characters such as < and = are written as is instead of as unicode
     * escapes.
     */
    public static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .addSerializationExclusionStrategy(EXPOSE_EXCLUSION_STRATEGY)
            .create();

    /**
     * 从json创建指定类实例
     *
     * @param src   json
     * @param clazz T
     * @param <T>   T
     * @return T
     */
    public static <T> T fromJson(Object src, Class<T> clazz) {
        if (src == null) {
            LogC.error(TAG, "fromJson(Object, clazz) json is null");
            return null;
        }

        if (src instanceof String) {
            // A String goes to the String overload and a JsonElement to the JsonElement overload;
            // anything else, such as a Map, is logged and returns null.
            return fromJson((String) src, clazz);
        } else if (src instanceof JsonElement) {
            return fromJson((JsonElement) src, clazz);
        }
        LogC.error(TAG, "fromJson(Object, clazz) invalid type");
        return null;
    }

    /**
     * 从json创建指定类实例
     *
     * @param json  json
     * @param clazz T
     * @param <T>   T
     * @return T
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Only JsonSyntaxException is caught; for a null or empty string Gson itself returns
            // null.
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "fromJson(String, clazz) JsonSyntaxException");
        }
        return null;
    }

    /**
     * 从json创建指定类实例
     *
     * @param json  json
     * @param clazz T
     * @param <T>   T
     * @return T
     */
    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "fromJsonElement(JsonElement, clazz) JsonSyntaxException");
        }
        return null;
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) { return fromJson(json, clazz); }
    public static <T> T fromJson4(Object src, Class<T> clazz) { return fromJson(src, clazz); }
}
