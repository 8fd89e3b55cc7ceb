/*
 * Converts between JSON strings and Java objects with Gson. decode returns null, rather than
 * throwing, for a null string, a null class or malformed JSON. encode applies ClassExclusion, so
 * PendingIntent values are omitted from the output.
 */
package com.huawei.wallet.jssdk.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class JsArguments {
    public <T> T decode(String rawData, Class<T> clazz) {
        if (rawData == null || clazz == null) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(rawData, clazz);
        } catch (JsonSyntaxException e) {
            Log.e("JsArguments", "JsonSyntaxException");
            return null;
        }
    }

    public <T> String encode(T object) {
        return new GsonBuilder().setExclusionStrategies(new ClassExclusion()).create().toJson(object);
    }
}
