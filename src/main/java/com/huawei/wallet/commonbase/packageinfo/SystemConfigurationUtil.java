package com.huawei.wallet.commonbase.packageinfo;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Reads a system property (android.os.SystemProperties) as the type asked for: Integer, Long,
 * Boolean or String. A missing, unreadable or unconvertible value gives the default.
 */
public final class SystemConfigurationUtil {
    private static final String TAG = "SystemConfigurationUtil";

    private SystemConfigurationUtil() {
    }

    public static Object getProperty(String key, Object defaultValue, Class<?> type) {
        String value;
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            value = (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.e(TAG, "getProperty failed: " + key, false);
            return defaultValue;
        }
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            if (type == Integer.class) {
                return Integer.parseInt(value.trim());
            }
            if (type == Long.class) {
                return Long.parseLong(value.trim());
            }
            if (type == Boolean.class) {
                return Boolean.parseBoolean(value.trim());
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return value;
    }
}
