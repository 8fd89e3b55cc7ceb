/*
 * Reads the magic API level from the system property once, when the class is initialised, and
 * keeps it in a static field for getMagicApiLevel. The property is read through reflection on
 * android.os.SystemProperties, and any failure yields the default of 0.
 */
package com.huawei.appgallery.thirdromadapter.utils;

import com.huawei.appgallery.thirdromadapter.ThirdRomAdapterLog;

import java.lang.reflect.Method;

/**
 * ROM适配器工具类
 */
public final class RomAdapterUtils {
    public static final String TAG = "RomAdapterUtils";

    public static final int MIN_API_LEVEL = 0;
    public static final int MAGIC_API_LEVEL_THRESHOLD = 33;

    public static int magicApiLevel;

    static {
        // Evaluated only once during static initialisation, so later changes to the property are
        // not picked up.
        int level = getSystemPropertyInt("ro.build.magic_api_level", MIN_API_LEVEL);
        magicApiLevel = level;
    }

    // Reads an int system property via reflection, falling back to defValue on any failure
    public static int getSystemPropertyInt(String key, int defValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getInt = c.getMethod("getInt", String.class, int.class);
            // The receiver is null because getInt is static; the returned Integer is unboxed to
            // int.
            return (Integer) getInt.invoke(null, key, defValue);
        } catch (ClassNotFoundException e) {
            ThirdRomAdapterLog.LOG.logException(TAG, "ClassNotFoundException while getting system property: ", e);
            return defValue;
        } catch (Exception e) {
            ThirdRomAdapterLog.LOG.logException(TAG, "Exception while getting system property: ", e);
            return defValue;
        }
    }

    public static int getMagicApiLevel() {
        return magicApiLevel;
    }
}
