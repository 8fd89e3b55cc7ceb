/*
 * Reads Android system properties by reflection on android.os.SystemProperties and interprets them
 * as booleans with a default. isFilterZappEnabled checks one fixed property and defaults to false.
 */
package com.huawei.appgallery.base.simopt;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PropertyUtil {
    public static final String TAG = "PropertyUtil";

    public static String FILTER_ZAPP_PROPERTY = "hw_mc.ag.filter_zapp_enable";

    public static String getSystemProperty(String name) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // get is static, so the receiver passed here is ignored.
            value = (String) method.invoke(clazz, name);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException get system properties error!", e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException get system properties error!", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException get system properties error!", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException get system properties error!", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException get system properties error!", e);
        }
        // Reflection failures are logged and leave the result as "".
        return value;
    }

    public static boolean isEmpty(String str) {
        // Strings of only whitespace count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean getBooleanProperty(String name, boolean defaultValue) {
        String value = getSystemProperty(name);
        // An unset or blank property, or a failed read, returns defaultValue.
        if (isEmpty(value)) {
            return defaultValue;
        } else {
            // Only "true", in any letter case, gives true; "1" or "yes" gives false, not the
            // default.
            return Boolean.valueOf(value);
        }
    }

    public static boolean isFilterZappEnabled() {
        return getBooleanProperty(FILTER_ZAPP_PROPERTY, false);
    }
}
