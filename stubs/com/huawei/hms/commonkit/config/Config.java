// Stand-in for the mobile-services SDK's config store: values put under a namespace and key, kept
// for the life of the process.
package com.huawei.hms.commonkit.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Config {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private Config() {
    }

    public static String getString(String namespace, String key) {
        return VALUES.get(namespace + '/' + key);
    }

    public static void putString(String namespace, String key, String value) {
        if (value == null) {
            VALUES.remove(namespace + '/' + key);
        } else {
            VALUES.put(namespace + '/' + key, value);
        }
    }
}
