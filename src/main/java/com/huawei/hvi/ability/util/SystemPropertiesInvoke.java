package com.huawei.hvi.ability.util;

/**
 * Reads system properties through android.os.SystemProperties, which apps cannot call directly.
 */
public final class SystemPropertiesInvoke {
    private SystemPropertiesInvoke() {
    }

    public static String getString(String key, String def) {
        Object value = ReflectionUtils.invokeStatic(ReflectionUtils.getClass("android.os.SystemProperties"), "get",
            new Class<?>[] {String.class, String.class}, key, def);
        return value instanceof String ? (String) value : def;
    }
}
