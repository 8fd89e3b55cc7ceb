/*
 * Reads system properties as a string, boolean or int. Off Honor, each public getter calls the
 * linked com.huawei SystemPropertiesEx and turns a missing class, a missing method or a
 * RuntimeException into its fallback. On Honor it hands off to a ViaReflection helper that calls
 * the com.hihonor class. The two paths fall back to different values, so what a caller sees on
 * failure depends on the ROM.
 */
package com.huawei.wallet.platform;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class SystemPropertiesExUtil {
    public static final String TAG = SystemPropertiesExUtil.class.getSimpleName();

    /**
     * A null reflective result gives 0 whatever def was: with def 5 and a null result, the method
     * returns 0.
     */
    public static int getIntViaReflection(String key, int def) {
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "getInt", key, Integer.valueOf(def));
        if (result != null) {
            return ((Integer) result).intValue();
        }
        LogC.error(TAG, "getInt null");
        return 0;
    }

    /**
     * On failure this overload returns null from the direct path but "" from the reflective one,
     * so callers must handle both.
     */
    public static String get(String key) {
        LogC.info(TAG, "get: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            try {
                return SystemPropertiesEx.get(key);
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "NoClassDefFoundError", false);
                return null;
            } catch (NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "NoSuchMethodError", false);
                return null;
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "RuntimeException", false);
                return null;
            }
        } else {
            return getViaReflection(key);
        }
    }

    public static String getViaReflection(String key) {
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "get", key);
        if (result != null) {
            return (String) result;
        }
        LogC.error(TAG, "get null");
        return "";
    }

    public static String get(String key, String def) {
        LogC.info(TAG, "get: def");
        if (!RomVersionUtil.isNewHonorApi()) {
            try {
                return SystemPropertiesEx.get(key, def);
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "NoClassDefFoundError", false);
                return def;
            } catch (NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "NoSuchMethodError", false);
                return def;
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "RuntimeException", false);
                return def;
            }
        } else {
            return getWithDefValueViaReflection(key, def);
        }
    }

    /**
     * Returns "" rather than def when the reflective call yields null.
     */
    public static String getWithDefValueViaReflection(String key, String def) {
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "get", key, def);
        if (result != null) {
            return (String) result;
        }
        LogC.error(TAG, "get def null");
        return "";
    }

    public static boolean getBoolean(String key, boolean def) {
        LogC.info(TAG, "getBoolean ");
        if (!RomVersionUtil.isNewHonorApi()) {
            try {
                return SystemPropertiesEx.getBoolean(key, def);
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "NoClassDefFoundError", false);
                return def;
            } catch (NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "NoSuchMethodError", false);
                return def;
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "RuntimeException", false);
                return def;
            }
        } else {
            return getBooleanViaReflection(key, def);
        }
    }

    /**
     * A null result gives false, whatever def was.
     */
    public static boolean getBooleanViaReflection(String key, boolean def) {
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "getBoolean", key, Boolean.valueOf(def));
        if (result != null) {
            return ((Boolean) result).booleanValue();
        }
        LogC.error(TAG, "getBoolean null");
        return false;
    }

    /**
     * Off Honor, any of the three failures returns def; the Honor path's fallback is the one in
     * getIntViaReflection.
     */
    public static int getInt(String key, int def) {
        LogC.info(TAG, "getInt ");
        if (!RomVersionUtil.isNewHonorApi()) {
            try {
                return SystemPropertiesEx.getInt(key, def);
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "NoClassDefFoundError", false);
                return def;
            } catch (NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "NoSuchMethodError", false);
                return def;
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "RuntimeException", false);
                return def;
            }
        } else {
            return getIntViaReflection(key, def);
        }
    }


}
