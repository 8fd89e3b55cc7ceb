// Stand-in for the event reporting SDK's A/B configuration (com.huawei.hianalytics.abconfig): the
// stored configuration values by key, kept in memory for the life of the process.
package com.huawei.hianalytics.abconfig.internal.utils;

import com.huawei.hianalytics.abconfig.internal.bean.ConfigValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedPrefUtil {
    private static final SharedPrefUtil INSTANCE = new SharedPrefUtil();

    private final Map<String, ConfigValue> values = new ConcurrentHashMap<>();

    private SharedPrefUtil() {
    }

    public static SharedPrefUtil getInstance() {
        return INSTANCE;
    }

    /** Stores value under key; it must be of type. */
    public <T> void put(String key, Class<T> type, T value) {
        values.put(key, new ConfigValue(type.cast(value)));
    }

    /** The value stored under key, or null. */
    public ConfigValue get(String key) {
        return values.get(key);
    }
}
