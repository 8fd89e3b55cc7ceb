/*
 * Wraps one shared Gson instance to parse JSON into maps, lists and objects and to serialize it
 * back; parse failures are logged and give an empty collection or null instead of an exception.
 * Classes extending ActualTypeBean record their runtime class name in actualType. Once
 * registerGenericTypeAdapter is called for a base type, GenericTypeAdapter uses that name to write
 * and read the concrete subclass. Registration replaces the Gson instance, so only calls made
 * after it see the adapter.
 */
package com.huawei.hms.hbm.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * Volatile because registerGenericTypeAdapter swaps in a new instance that every reader must
     * see.
     */
    private static volatile Gson gson = new GsonBuilder().create();

    public static <T> Map<String, T> parseMap(Class<T> clazz, String jsonStr) {
        Map<String, T> mapRet = new HashMap<>(8);
        if (TextUtils.isEmpty(jsonStr)) {
            return mapRet;
        }

        try {
            // Top-level JSON that is not an object throws here and gives an empty map; if a later
            // value fails, entries converted before it stay in the result.
            JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
            Iterator<Map.Entry<String, JsonElement>> it = jsonObject.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                // Example: with String.class, {"a":"x","b":1} gives a mapped to "x" and b mapped
                // to "1".
                T list = gson.fromJson(value, clazz);
                mapRet.put(key, list);
            }
        } catch (JsonParseException jsonParseException) {
            HMSLog.e(TAG, "parseObject: JsonParseException occurred!");
            HMSLog.d(TAG, "Details: " + jsonParseException.getMessage());
        } catch (Exception exception) {
            HMSLog.w(TAG, "parseObject: Exception occurred!");
        }

        return mapRet;
    }

    public static Map<String, String> parseMap(String jsonStr) {
        return parseMap(String.class, jsonStr);
    }

    /**
     * 将json字符串转化为指定对象列表
     */
    public static <T> List<T> parseList(String listStr, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (listStr != null) {
            try {
                JsonArray array = new JsonParser().parse(listStr).getAsJsonArray();
                for (final JsonElement elem : array) {
                    list.add(gson.fromJson(elem, clazz));
                }
            } catch (JsonParseException jsonParseException) {
                HMSLog.e(TAG, "parseObject: JsonParseException occurred!");
                HMSLog.d(TAG, "Details: " + jsonParseException.getMessage());
            } catch (Exception exception) {
                HMSLog.w(TAG, "parseObject: Exception occurred!");
            }
        }
        return list;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            // Null or empty input also returns null, so callers cannot tell it from a failure.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException jsonParseException) {
            HMSLog.e(TAG, "parseObject: JsonParseException occurred!");
            HMSLog.d(TAG, "Details: " + jsonParseException.getMessage());
            return null;
        } catch (Exception exception) {
            HMSLog.w(TAG, "parseObject: Exception occurred!");
            return null;
        }
    }

    /**
     * Synchronized so concurrent registrations each build on the latest instance; each call binds
     * exactly the class passed, not its subclasses.
     */
    public static synchronized void registerGenericTypeAdapter(Class<? extends ActualTypeBean> bean) {
        gson = gson.newBuilder()
                .registerTypeAdapter(bean, new GenericTypeAdapter<ActualTypeBean>()).create();
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static class ActualTypeBean {
        @SerializedName("actualType")
        public String actualType;

        public ActualTypeBean() {
            // getClass gives the runtime subclass, so a Sub instance stores Sub's fully qualified
            // name, which Gson writes out with its other fields.
            actualType = this.getClass().getName();
        }

        public static String getActualType(ActualTypeBean object) {
            return object.actualType;
        }
    }

    public static class GenericTypeAdapter<T extends ActualTypeBean>
            implements JsonDeserializer<T>, JsonSerializer<T> {
        @Override
        public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
            // Example: a field declared as Base that holds a Sub has typeOfSrc Base and actualType
            // Sub, so it is serialized as Sub with Sub's own fields.
            String actualType = ActualTypeBean.getActualType(src);
            Class<?> clz;
            try {
                clz = Class.forName(actualType);
            } catch (ClassNotFoundException e) {
                HMSLog.w(TAG, "un expect class:" + actualType);
                return null;
            }
            if (clz == TypeToken.get(typeOfSrc).getRawType()) {
                // This adapter would be chosen again for the same class, so use default handling.
                return new Gson().toJsonTree(src, clz);
            }
            return context.serialize(src, clz);
        }

        @Override
        public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing actualType key or non-object input throws here; the parse methods above
            // catch it.
            String actualType = ((JsonPrimitive) jsonObject.get("actualType")).getAsString();
            Class<?> clz = null;
            try {
                clz = Class.forName(actualType, false, GenericTypeAdapter.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                HMSLog.w(TAG, "un expect class:" + actualType);
                return null;
            }
            Class<?> expectedType = TypeToken.get(typeOfT).getRawType();
            // Names that are not ActualTypeBean subclasses, or are not assignable to the declared
            // type, give null instead of an instance of an unrelated class.
            if (!ActualTypeBean.class.isAssignableFrom(clz) || !expectedType.isAssignableFrom(clz)) {
                HMSLog.w(TAG, "un expect class:" + actualType);
                return null;
            }
            if (clz == expectedType) {
                // This adapter would be chosen again for the same class, so use default handling.
                return (T) new Gson().fromJson(jsonObject, clz);
            }
            return context.deserialize(jsonObject, clz);
        }
    }
}
