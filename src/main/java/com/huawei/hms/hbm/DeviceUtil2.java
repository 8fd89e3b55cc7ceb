/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties get and getInt
 * methods through reflection, and turns a few of them into yes/no device checks. Every check
 * builds on getSystemProperty or getSystemInt, and isLegacyEmui also consults isMagic6, which
 * reads a static int field by reflection. No state is kept, so each call repeats the lookup.
 */
package com.huawei.hms.hbm;

import com.huawei.hms.hbm.utils.HbmLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class DeviceUtil2 {
    public static String getBuildCharacteristics() {
        return getSystemProperty("ro.build.characteristics", "");
    }

    /**
     * The static get is invoked with cls as the receiver, which reflection ignores for static
     * methods. Any failure, from a missing class to an exception inside the call, is logged with
     * the key and yields an empty string, not defaultValue.
     */
    public static String getSystemProperty(String propertyName, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getDeclaredMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{propertyName, defaultValue});
        } catch (ClassNotFoundException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties,no class,key:" + propertyName);
            return "";
        } catch (NoSuchMethodException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, no method,key:" + propertyName);
            return "";
        } catch (IllegalAccessException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, access valid,key:" + propertyName);
            return "";
        } catch (InvocationTargetException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, invocation valid,key:" + propertyName);
            return "";
        } catch (Exception e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, unexpected error,key:" + propertyName);
            return "";
        }
    }

    public static int getEmuiApiLevel() {
        return getSystemInt("ro.build.hw_emui_api_level", 0);
    }

    /**
     * Same reflective path as getSystemProperty but through getInt, with the int boxed for the
     * call and unboxed on return. Every failure yields 0 whatever defaultValue is, so with a
     * default of 0 a caller cannot tell an unset key from a failed lookup.
     */
    public static int getSystemInt(String propertyName, int defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return ((Integer) cls.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE}).invoke(cls, new Object[]{propertyName, Integer.valueOf(defaultValue)})).intValue();
        } catch (ClassNotFoundException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties,no class,key:" + propertyName);
            return 0;
        } catch (NoSuchMethodException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, no method,key:" + propertyName);
            return 0;
        } catch (IllegalAccessException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, access valid,key:" + propertyName);
            return 0;
        } catch (InvocationTargetException e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, invocation valid,key:" + propertyName);
            return 0;
        } catch (Exception e) {
            HbmLog.w("DeviceUtil", "Cant not get system properties, unexpected error,key:" + propertyName);
            return 0;
        }
    }

    /**
     * The match ignores case, so "Default" also counts; an unreadable property gives an empty
     * string and so false.
     */
    public static boolean isDefaultCharacteristics() {
        return "default".equalsIgnoreCase(getSystemProperty("ro.build.characteristics", ""));
    }

    /**
     * isMagic6 is checked first and a true there gives false at any level. Otherwise a level of 13
     * or below gives true, and so does 0, which getSystemInt returns when the key is unset or
     * unreadable.
     */
    public static boolean isLegacyEmui() {
        if (isMagic6()) {
            return false;
        }
        return getSystemInt("ro.build.hw_emui_api_level", 0) < 14;
    }

    /**
     * Only a field value of exactly 33 returns true; if the class or field cannot be reached, i
     * stays 0 and the result is false.
     */
    public static boolean isMagic6() {
        boolean z = false;
        int i = 0;
        try {
            Class<?> cls = Class.forName("com.hihonor.android.os.Build.VERSION");
            Field field = cls.getField("MAGIC_SDK_INT");
            field.setAccessible(true);
            i = ((Integer) field.get(cls)).intValue();
            HbmLog.d("DeviceUtil", "versionCode: " + i);
        } catch (Exception e) {
            HbmLog.e("DeviceUtil", "isMagic6, getBuildVersion: Exception");
            HbmLog.d("DeviceUtil", "isMagic6, getBuildVersion: Exception : " + e.getMessage());
        }
        if (i == 33) {
            z = true;
        }
        return z;
    }

    /**
     * An empty or unreadable region is not "CN", so this also returns true when the property
     * cannot be read.
     */
    public static boolean isNotChinaRegion() {
        return !"CN".equalsIgnoreCase(getSystemProperty("ro.product.locale.region", ""));
    }

    public static boolean isTablet() {
        return "tablet".equalsIgnoreCase(getSystemProperty("ro.build.characteristics", ""));
    }
}
