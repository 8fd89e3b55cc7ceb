/*
 * Stand-in for the video ability library's in-memory key/value store, one map per store name.
 */
package com.huawei.hvi.ability.component.store.mem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MemStoreUtil {
    private static final Map<String, Map<String, Object>> STORES = new ConcurrentHashMap<>();

    private MemStoreUtil() {
    }

    private static Map<String, Object> store(String name) {
        return STORES.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
    }

    public static void put(String name, String key, Object value) {
        if (value == null) {
            store(name).remove(key);
        } else {
            store(name).put(key, value);
        }
    }

    public static boolean contains(String name, String key) {
        return store(name).containsKey(key);
    }

    public static Object getObj(String name, String key) {
        return store(name).get(key);
    }

    public static String getString(String name, String key) {
        Object value = getObj(name, key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(String name, String key) {
        Object value = getObj(name, key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static long getLong(String name, String key) {
        Object value = getObj(name, key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static float getFloat(String name, String key) {
        Object value = getObj(name, key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public static double getDouble(String name, String key) {
        Object value = getObj(name, key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public static boolean getBoolean(String name, String key) {
        return Boolean.TRUE.equals(getObj(name, key));
    }

    public static Map<String, Object> getAll(String name) {
        return new HashMap<>(store(name));
    }

    public static void remove(String name, String key) {
        store(name).remove(key);
    }

    public static void clear(String name) {
        store(name).clear();
    }
}
