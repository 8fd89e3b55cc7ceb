/*
 * Reads a property by reflectively calling a method that takes (key, default) on a named class. It
 * returns defaultValue when any name or key is empty, or when lookup or invocation fails.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropUtils {
    private static final String TAG = "SystemPropUtils";

    public static String getProperty(String methodName, String key, String className, String defaultValue) {
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(className)) {
            Logger.w(TAG, "reflect class for method has exception.");
            return defaultValue;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod finds only public methods with two String parameters, and the first invoke
            // argument is ignored when the method is static.
            Method method = clazz.getMethod(methodName, String.class, String.class);
            return (String) method.invoke(clazz, key, defaultValue);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException exp) {
            Logger.e(TAG, "getProperty catch exception: ", exp.getMessage());
        }
        return defaultValue;
    }
}
