// Stand-in for com.alipay.mobile.nebula.util.H5Utils (the Nebula H5 container of the Alipay SDK, an
// engine that is not rebuilt): helpers of the container: its providers (none is registered here),
// JSON via fastjson, and named executors.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class H5Utils {
    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();
    private static final Map<String, Executor> EXECUTORS = new ConcurrentHashMap<>();

    private H5Utils() {
    }

    public static Object getProvider(String name) {
        return PROVIDERS.get(name);
    }

    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.getString(key) == null ? "" : json.getString(key);
    }

    public static int getInt(JSONObject json, String key) {
        Integer value = json == null ? null : json.getInteger(key);
        return value == null ? 0 : value;
    }

    public static Executor getExecutor(String name) {
        return EXECUTORS.computeIfAbsent(name, n -> Executors.newSingleThreadExecutor());
    }
}
