package com.huawei.appgallery.base.os;

import com.huawei.appgallery.base.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * system properties 读取接口（getString、getBoolean、getInt、getLong）.
 *
 */
public class HwSystemProperties {

    public static Class<?> systemPropertiesClass = null;

    static {
        // If the class can't be loaded, the field stays null and every getter returns its default.
        try {
            systemPropertiesClass = ReflectionHelper.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException ex) {
            systemPropertiesClass = null;
        }
    }

    public static <T> T getProperty(final String key, final T defaultValue, final String methodName, final Class<?> cls) {
        if (systemPropertiesClass == null) {
            return defaultValue;
        }
        try {
            // The lookup uses the signature (String, cls). getBoolean, getInt and getLong pass
            // primitive classes so they match the platform methods. The default is passed through,
            // so an unset key also yields it.
            Method method = ReflectionHelper.getMethod(systemPropertiesClass, methodName, String.class, cls);
            return (T) ReflectionHelper.invokeMethod(method, null, key, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException ex) {
            return defaultValue;
        }
    }

    /**
     * Get the value for the given key.
     * @return the value, or the default value if it can't be read
     */
    public static String getString(String key, final String defaultValue) {
        return getProperty(key, defaultValue, "get", String.class);

    }

    /**
     * Get the value for the given key, and return as a boolean.
     * @return the key parsed as a boolean, or the default value if it can't be read
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        return getProperty(name, defaultValue, "getBoolean", boolean.class);

    }

    /**
     * Get the value for the given key, and return as an int.
     * @return the key parsed as an int, or the default value if it can't be read
     */
    public static int getInt(String key, int defaultValue) {
        return getProperty(key, defaultValue, "getInt", int.class);
    }

    /**
     * Get the value for the given key, and return as a long.
     * @return the key parsed as a long, or the default value if it can't be read
     */
    public static long getLong(String key, long defaultValue) {
        return getProperty(key, defaultValue, "getLong", long.class);
    }
}
