/*
 * Reads device and build facts in two ways. System properties are read through reflection on the
 * platform property class, and on failure each reader returns its default. Device type comes from
 * DeviceInfoUtil.getDeviceFeature, where -1 means unknown. The isX predicates compare the decimal
 * string of that code with a fixed number. The static constants are computed once, at class
 * initialisation, so later reads cost nothing.
 */
package com.huawei.hms.fwkcom.krcfs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.InvocationTargetException;

public class HwBuildEx {
    private static final String BLOOM_USER_TYPE = "kid";
    /**
     * Read once when the class loads; it stays "" if the property is absent or cannot be read.
     */
    public static final String EMUI_VERSION = getSystemProperties("ro.build.version.emui", "");
    private static final String HW_SC_EINK_SUPPORT_MODE = "hw_sc.eink.support.mode";
    /**
     * Goes through getHwSystemProperties, so the vendor property class is tried first and the
     * platform one second.
     */
    public static final String MODEL = getHwSystemProperties("ro.product.model", "");
    private static final String TAG = "breaker_buildex";

    /**
     * Nested holder, so EMUI_SDK_INT is read only when VERSION is first used (for example by
     * isEinkScreen); it is 0 when the property cannot be read.
     */
    public static class VERSION {
        public static final int EMUI_SDK_INT = HwBuildEx.getSystemPropertiesInt("ro.build.hw_emui_api_level", 0);
    }

    /**
     * Some constants share a value (EMUI_3_0_5 and EMUI_3_1 are both 8, EMUI_5_1_B10X and
     * EMUI_5_1_B200 are both 13), so these pairs cannot be told apart by value.
     */
    public static class VersionCodes {
        public static final int CUR_DEVELOPMENT = 10000;
        public static final int EMUI_1_0 = 1;
        public static final int EMUI_1_5 = 2;
        public static final int EMUI_1_6 = 3;
        public static final int EMUI_2_0_JB = 4;
        public static final int EMUI_2_0_KK = 5;
        public static final int EMUI_2_3 = 6;
        public static final int EMUI_3_0 = 7;
        public static final int EMUI_3_0_5 = 8;
        public static final int EMUI_3_1 = 8;
        public static final int EMUI_4_0 = 9;
        public static final int EMUI_4_1 = 10;
        public static final int EMUI_5_0 = 11;
        public static final int EMUI_5_1 = 12;
        public static final int EMUI_5_1_B10X = 13;
        public static final int EMUI_5_1_B200 = 13;
        public static final int EMUI_6_0 = 14;
        public static final int EMUI_8_0 = 15;
        public static final int UNKNOWN_EMUI = 0;
    }

    public static String getDeviceType(Context context) {
        return getDeviceTypeForAdaptor(context);
    }

    /**
     * A feature of -1 means unknown and is replaced by defaultType; any other code, 0 included, is
     * returned as is.
     */
    public static int getDeviceType(Context context, int defaultType) {
        int deviceType = DeviceInfoUtil.getDeviceFeature(context);
        if (deviceType != -1) {
            return deviceType;
        }
        return defaultType;
    }

    /**
     * For example, feature 2 gives "2", while -1 gives "", which no isX predicate matches.
     */
    public static String getDeviceTypeForAdaptor(Context context) {
        int deviceType = DeviceInfoUtil.getDeviceFeature(context);
        if (deviceType != -1) {
            return String.valueOf(deviceType);
        }
        return "";
    }

    /**
     * Returns 0 when the property is absent or unreadable, so any value of 0 or less counts as no
     * e-ink support in isEinkScreen.
     */
    public static int getEinkScreenMode() {
        int mode = getSystemPropertiesInt(HW_SC_EINK_SUPPORT_MODE, 0);
        Logger.d(TAG, "getprop hw_sc.eink.support.mode : " + mode);
        return mode;
    }

    /**
     * Any caught reflection exception, or a result that is not a String, falls through to
     * getSystemProperties with the same key and default. If the vendor class is missing, the
     * platform value is still returned.
     */
    public static String getHwSystemProperties(String key, String defaultValue) {
        String value;
        try {
            Class<?> cls = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            // get is static, so the receiver passed to invoke is ignored; the Object array
            // supplies the two String arguments in order.
            Object result = cls.getDeclaredMethod("get", paramTypes).invoke(cls, new Object[]{key, defaultValue});
            if (result instanceof String) {
                return (String) result;
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
        } catch (ClassCastException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
        }
        value = getSystemProperties(key, defaultValue);
        return value;
    }

    /**
     * Calls the hidden get(String, String) by reflection. Every failure path logs and then returns
     * defaultValue unchanged.
     */
    public static String getSystemProperties(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Object result = cls.getDeclaredMethod("get", paramTypes).invoke(cls, new Object[]{key, defaultValue});
            if (result instanceof String) {
                Logger.d(TAG, "getSystemProperties, key: %s, value: %s.", key, (String) result);
                return (String) result;
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (ClassCastException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        }
        Logger.d(TAG, "getSystemProperties, key: %s, default value: %s.", key, defaultValue);
        return defaultValue;
    }

    public static int getSystemPropertiesInt(String key, int defaultValue) {
        int value;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Integer.TYPE matches the primitive int parameter of getInt; with Integer.class the
            // lookup would throw NoSuchMethodException and the default would always be returned.
            Object result = cls.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE}).invoke(cls, new Object[]{key, Integer.valueOf(defaultValue)});
            if (result instanceof Integer) {
                return ((Integer) result).intValue();
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        } catch (ClassCastException e) {
            Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
        }
        value = defaultValue;
        return value;
    }

    /**
     * Returns true only when the device feature is 1 and the userType property equals "kid". A
     * null context, any other feature, or an exception while reading the property all give false.
     */
    public static boolean isBloom(Context context) {
        if (context == null) {
            Logger.d(TAG, "isBloom false for context is null");
            return false;
        }
        String bloomUserType;
        int deviceFeature = DeviceInfoUtil.getDeviceFeature(context);
        if (deviceFeature == 1) {
            try {
                bloomUserType = DeviceInfoUtil.getDeviceProperty("userType", context);
            } catch (Exception e) {
                Logger.w(TAG, "[isBloom] get device property :" + e.getMessage());
                bloomUserType = null;
            }
        } else {
            bloomUserType = null;
        }
        Logger.d(TAG, "[isBloom] device feature :" + deviceFeature + ", user type :" + bloomUserType);
        // With the constant on the left, a null user type gives false instead of throwing.
        return BLOOM_USER_TYPE.equals(bloomUserType);
    }

    public static boolean isCar(Context context) {
        return isDeviceType(context, 8);
    }

    /**
     * For example, isCar passes 8; if getDeviceFeature returns 8 the strings "8" and "8" match. An
     * unknown device gives "" and matches no type.
     */
    private static boolean isDeviceType(Context context, int type) {
        String deviceType = getDeviceType(context);
        boolean isType = String.valueOf(type).equals(deviceType);
        Logger.d(TAG, "is " + type + ":" + isType);
        return isType;
    }

    public static boolean isEinkScreen() {
        boolean isEink = false;
        // Below level 25 the e-ink property is never read; otherwise any mode above 0 means e-ink.
        if (VERSION.EMUI_SDK_INT < 25) {
            return false;
        }
        if (getEinkScreenMode() > 0) {
            isEink = true;
        }
        return isEink;
    }

    public static boolean isEmulator(Context context) {
        // parseBoolean is true only for "true" in any case, so a missing (null) or other value
        // gives false.
        return Boolean.parseBoolean(DeviceInfoUtil.getDeviceProperty("emulator", context));
    }

    public static boolean isHandSet(Context context) {
        // Starts as true, so an unknown device type ("") counts as a handset; a known type counts
        // only if it is 0.
        boolean isHandset = true;
        String deviceType = getDeviceType(context);
        if (!TextUtils.isEmpty(deviceType)) {
            isHandset = deviceType.equals(String.valueOf(0));
        }
        Logger.d(TAG, "isHandset: " + isHandset);
        return isHandset;
    }

    public static boolean isKidWatch(Context context) {
        return isDeviceType(context, 3);
    }

    public static boolean isPad(Context context) {
        return isDeviceType(context, 1);
    }

    public static boolean isTV(Context context) {
        return isDeviceType(context, 4);
    }

    public static boolean isWatch(Context context) {
        return isDeviceType(context, 2);
    }
}
