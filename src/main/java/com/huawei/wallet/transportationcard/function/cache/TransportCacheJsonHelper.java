/*
 * Converts transport cache objects to and from JSON with Gson for TransportCacheManager, which
 * stores the strings it produces. Writing keeps only fields marked with Gson's Expose annotation,
 * while the readers use a default Gson and fill every field found in the JSON. Each reader logs
 * and returns null on malformed JSON instead of throwing, and ParameterizedTypeList lets
 * jsonToList describe a List whose element class is known only at runtime.
 */
package com.huawei.wallet.transportationcard.function.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class TransportCacheJsonHelper {
    public static final String logTag = "TransCardsCacheJsonHelp";

    // Describes List<elementClass> so Gson can deserialize a list of a type known only at runtime.
    public static class ParameterizedTypeList implements ParameterizedType {
        /**
         * Reported as the list's single type argument, so Device.class makes the whole type read
         * as List<Device>.
         */
        public Class mClass;

        public ParameterizedTypeList(Class tClass) {
            this.mClass = tClass;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{this.mClass};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }

    /**
     * Gson builds each element as a tClass instance through ParameterizedTypeList; malformed text
     * gives null rather than an empty list.
     */
    public static <T> List<T> jsonToList(String jsonStr, Class tClass) {
        try {
            return (List) new Gson().fromJson(jsonStr, new ParameterizedTypeList(tClass));
        } catch (JsonSyntaxException e) {
            LogC.error(logTag, "objectToJson JsonIOException");
            return null;
        }
    }

    public static <T> T jsonToObject(String str, Class<T> cls) {
        try {
            return new Gson().fromJson(str, cls);
        } catch (JsonSyntaxException e) {
            LogC.error(logTag, "jsonToObject JsonIOException");
            return null;
        }
    }

    public static String objectToJson(Object object) {
        if (object == null) {
            LogC.info(logTag, "objectToJson object is null");
        }
        try {
            // A new Gson is built on each call and writes only Expose-annotated fields, so other
            // fields are dropped on a round trip through the cache.
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(object);
        } catch (JsonIOException e) {
            LogC.info(logTag, "objectToJson JsonIOException");
            return null;
        }
    }

    public static HashMap<String, RemoteTaskData> jsonToTaskMap(String taskJson) {
        try {
            // The anonymous TypeToken subclass captures the full generic type, so Gson creates
            // RemoteTaskData values instead of generic maps.
            return (HashMap) new Gson().fromJson(taskJson, new TypeToken<HashMap<String, RemoteTaskData>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogC.info(logTag, "parseTasks JsonSyntaxException");
            return null;
        }
    }
}
