package com.huawei.openalliance.ad.ppskit.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Reads system properties; a property that is not set or cannot be read is null.
 */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null || value.toString().isEmpty() ? null : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The device's region: the region property, else the default locale's country. */
    public static String getRegion() {
        String region = getProperty("ro.product.locale.region");
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }
}
