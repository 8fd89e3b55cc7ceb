/*
 * Detects the device's ROM platform and version, and reads system properties. Wherever
 * PetalPayPhoneDeviceUtil.isNewHonorApi() reports the newer API, it picks the newer Honor names;
 * otherwise it picks the older EMUI names. getCurrentRomVersion reads a static SDK field by
 * reflection and caches it in romVersion, and both the EMUI_SDK constant and every isLessThanEMUI
 * check build on that value. getSystemProperties and getSystemPropertiesBoolean call
 * android.os.SystemProperties by reflection, and getEmuiApiLevel reads its property through the
 * first of them and caches it in emuiApiLevel. isHarmonyOS combines the manufacturer, the ROM
 * version check and a brand lookup, and isLessThanHarmonyOS30 joins that result with the API
 * level.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.os.Build;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    private static final String ROM_VERSION_CLASSNAME = "com.huawei.android.os.BuildEx$VERSION";

    private static final String ROM_VERSION_FILEDNAME = "EMUI_SDK_INT";

    private static final String NEW_HONOR_ROM_VERSION_CLASSNAME = "com.hihonor.android.os.Build$VERSION";

    private static final String NEW_HONOR_ROM_VERSION_FILEDNAME = "MAGIC_SDK_INT";

    /**
     * Cache for getCurrentRomVersion. -1 means not read yet, and it stays -1 after a failed read,
     * so each later call retries the reflection.
     */
    private static int romVersion = -1;

    /**
     * Threshold for isLessThanHarmonyOS30: an API level from getEmuiApiLevel below this value
     * counts as below HarmonyOS 3.
     */
    private static final int EMUI_API_LEVEL_FOR_HARMONY_OS_3 = 29;

    /**
     * Cache for getEmuiApiLevel. Any value of 0 or less is treated as unread, so the property is
     * read again.
     */
    private static int emuiApiLevel = -1;

    // Declared after the cache fields so that they are initialized before the lookup runs
    public static final int EMUI_SDK = getCurrentRomVersion();

    private static final String RO_BUILD_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String RO_CONFIG_HW_NOVA_THEME = "ro.config.hw_novaThemeSupport";
    private static final String RO_CONFIG_HW_HONOR_INSULATE = "ro.config.hw_themeInsulate";
    private static final String RO_CONFIG_MSC_NOVA_THEME = "msc.config.novaThemeSupport";
    private static final String RO_CONFIG_HW_NEW_HONOR_INSULATE = "msc.config.themeInsulate";
    private static final String ANDROIDHWEXT = "androidhwext";
    private static final String ANDROIDHNEXT = "androidhnext";
    private static final String EMUI = "Emui";
    private static final String MAGIC = "Magic";

    /**
     * returns the system version<br>
     * reads the static SDK field of the old EMUI or the new Honor version class by reflection<br>
     * and caches it after the first successful read<br>
     *
     * @return current rom version, -1 on failure
     */
    public static int getCurrentRomVersion() {
        // Only a successful read is cached, and this check returns it without running the
        // reflection again.
        if (romVersion != -1) {
            return romVersion;
        }

        String className;
        String filedName;
        // Devices reporting the new Honor API use the Honor class and field names, and all others
        // use the older EMUI names; both are read the same way below.
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            className = NEW_HONOR_ROM_VERSION_CLASSNAME;
            filedName = NEW_HONOR_ROM_VERSION_FILEDNAME;
        } else {
            className = ROM_VERSION_CLASSNAME;
            filedName = ROM_VERSION_FILEDNAME;
        }

        String exObjectName = "getStaticField Exception";
        try {
            Class<?> emuiVersionClass = Class.forName(className);
            Field sdkIntEx = emuiVersionClass.getField(filedName);
            // The field is static, so the object passed to getInt is ignored. The value is stored
            // before returning so later calls hit the cache.
            romVersion = sdkIntEx.getInt(emuiVersionClass);
            return romVersion;
        } catch (IllegalAccessException exception) {
            exObjectName = "getStaticField IllegalAccessException";
        } catch (ClassNotFoundException exception) {
            exObjectName = "getStaticField ClassNotFoundException";
        } catch (NoSuchFieldException exception) {
            exObjectName = "getStaticField NoSuchFieldException";
        } catch (Exception exception) {
            exObjectName = "getStaticField Exception";
        }
        LogPetalPay.error(TAG, exObjectName);
        return -1;
    }

    /**
     * Returns the ro.build.hw_emui_api_level property as an int, read through getSystemProperties
     * with "-1" as the default. The result is kept in emuiApiLevel, but a value of 0 or less, such
     * as -1 when the property is missing, does not count as cached, so the property is read again
     * on the next call.
     */
    public static int getEmuiApiLevel() {
        int emuiApiLevel = SystemUtil.emuiApiLevel;
        if (emuiApiLevel <= 0) {
            emuiApiLevel = StringUtil.parseInt(getSystemProperties(RO_BUILD_EMUI_API_LEVEL, "-1"));
            SystemUtil.emuiApiLevel = emuiApiLevel;
        }
        return emuiApiLevel;
    }

    /**
     * compatible with the old and new honor methods<br>
     * Resource obtaining layer
     *
     * @param context context
     * @param name    name
     * @return id
     */
    public static int getIdentifier(Context context, String name) {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            // On the newer Honor API the name is rewritten before lookup: every androidhwext
            // becomes androidhnext and every Emui becomes Magic, matched case-sensitively. A name
            // holding "androidhwext:" and "Emui" thus ends up holding "androidhnext:" and "Magic".
            name = name.replace(ANDROIDHWEXT, ANDROIDHNEXT).replace(EMUI, MAGIC);
        }
        // With a null type and package, Resources.getIdentifier needs a fully qualified name such
        // as package:type/entry, and it returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, null, null);
    }

    /**
     * Compatible with the old and new honor methods<br>
     * returns the nova theme support property name for the current system<br>
     *
     * @return ro
     */
    public static String getRoConfigHwNovaThemeSupport() {
        return PetalPayPhoneDeviceUtil.isNewHonorApi() ? RO_CONFIG_MSC_NOVA_THEME : RO_CONFIG_HW_NOVA_THEME;
    }

    /**
     * Compatible with the old and new honor methods<br>
     * returns the theme insulate property name for the current system<br>
     *
     * @return ro
     */
    public static String getRoConfigHwThemeInsulate() {
        return PetalPayPhoneDeviceUtil.isNewHonorApi() ? RO_CONFIG_HW_NEW_HONOR_INSULATE : RO_CONFIG_HW_HONOR_INSULATE;
    }

    /**
     * getSystemProperties
     *
     * @param name         name
     * @param defaultValue defaultValue
     * @return String
     */
    public static String getSystemProperties(String name, String defaultValue) {
        String exceptionName = "getSystemProperties occur NoSuchMethodException.";
        try {
            // ReflectionUtils.getClass may return null; that case is checked next and yields the
            // default.
            Class<?> targetClass = ReflectionUtils.getClass("android.os.SystemProperties");
            if (targetClass == null) {
                LogPetalPay.error(TAG,"getSystemProperties clazz is null", false);
                return defaultValue;
            }
            Method getMethod = targetClass.getDeclaredMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. The
            // default is passed through so the platform returns it for an unset property.
            Object object = getMethod.invoke(targetClass, name, defaultValue);
            // Any result that is not a String, including null, falls back to defaultValue.
            return object instanceof String ? (String) object : defaultValue;
        } catch (IllegalAccessException e) {
            exceptionName = "getSystemProperties occur IllegalAccessException.";
        } catch (InvocationTargetException e) {
            exceptionName = "getSystemProperties occur InvocationTargetException.";
        } catch (NoSuchMethodException e) {
            exceptionName = "getSystemProperties occur NoSuchMethodException.";
        } catch (IllegalArgumentException | ClassCastException e) {
            LogPetalPay.error(TAG, "An exception occurred while reading SystemProperties: " + name);
            return defaultValue;
        }
        LogPetalPay.error(TAG, exceptionName, false);
        return defaultValue;
    }

    /**
     * getSystemPropertiesBoolean
     *
     * @param name         name
     * @param defaultValue defaultValue
     * @return boolean
     */
    public static boolean getSystemPropertiesBoolean(String name, boolean defaultValue) {
        String exceptionName = "getSystemPropertiesBoolean occur NoSuchMethodException.";
        try {
            // Same reflective path as getSystemProperties, but calling
            // SystemProperties.getBoolean(String, boolean).
            Class<?> targetClass = ReflectionUtils.getClass("android.os.SystemProperties");
            if (targetClass == null) {
                LogPetalPay.error(TAG,"getSystemPropertiesBoolean clazz is null", false);
                return defaultValue;
            }
            Method getMethod = targetClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
            Object object = getMethod.invoke(targetClass, name, defaultValue);
            // A Boolean result is unboxed, and any other result falls back to defaultValue.
            return object instanceof Boolean ? (Boolean) object : defaultValue;
        } catch (IllegalAccessException e) {
            exceptionName = "getSystemPropertiesBoolean occur IllegalAccessException.";
        } catch (InvocationTargetException e) {
            exceptionName = "getSystemPropertiesBoolean occur InvocationTargetException.";
        } catch (NoSuchMethodException e) {
            exceptionName = "getSystemPropertiesBoolean occur NoSuchMethodException.";
        } catch (IllegalArgumentException | ClassCastException e) {
            LogPetalPay.error(TAG, "An exception occurred while reading SystemProperties: " + name);
            return defaultValue;
        }
        LogPetalPay.error(TAG, exceptionName, false);
        return defaultValue;
    }

    /**
     * isHarmonyOS
     *
     * @return boolean
     */
    public static boolean isHarmonyOS() {
        // Only a device whose Build.MANUFACTURER is exactly "HUAWEI" (case-sensitive) can be
        // reported as HarmonyOS; every other maker returns false without reflection.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            LogPetalPay.info(TAG,"HarmonyOS not hw", false);
            return false;
        }
        // The brand lookup runs only when isLessThanEMUI110 is false, meaning a ROM version of 25
        // or more, or any device reporting the new Honor API. A failed version read (-1) counts as
        // less, so it skips the lookup.
        if (!isLessThanEMUI110()) {
            try {
                Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
                // getOsBrand is invoked as a static method. The result must equal "harmony"
                // exactly, so null or any other brand gives false.
                Object harmonyOsObject = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                return "harmony".equals(harmonyOsObject);
            } catch (ClassNotFoundException e) {
                LogPetalPay.info(TAG,"[Harmony] ClassNotFoundException");
            } catch (IllegalAccessException e) {
                LogPetalPay.info(TAG,"[Harmony] IllegalAccessException");
            } catch (NoSuchMethodException e) {
                LogPetalPay.info(TAG,"[Harmony] NoSuchMethodException");
            } catch (InvocationTargetException e) {
                LogPetalPay.info(TAG,"[Harmony] InvocationTargetException");
            } catch (NoSuchMethodError error) {
                LogPetalPay.info(TAG,"get harmonyFlag NoSuchMethodError");
            } catch (NoClassDefFoundError error) {
                LogPetalPay.info(TAG,"get harmonyFlag NoClassDefFoundError");
            }
        }
        return false;
    }

    /**
     * isLessThanEMUI40
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI40() {
        // On the newer Honor API every isLessThanEMUI check returns false without reading the
        // version. Otherwise a failed read returns -1, which is below every threshold, so all of
        // these checks then report true.
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        // Compares the cached ROM version to a fixed threshold: a version of 9 gives false here
        // and 8 gives true.
        return getCurrentRomVersion() < 9;
    }

    /**
     * isLessThanEMUI50
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI50() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        return getCurrentRomVersion() < 11;
    }

    /**
     * isLessThanEMUI801
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI801() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        return getCurrentRomVersion() < 15;
    }

    /**
     * isLessThanEMUI82
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI82() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        return getCurrentRomVersion() < 16;
    }

    /**
     * isLessThanEMUI90
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI90() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        // A version of 17 gives false here, while isLessThanEMUI91, with threshold 19, still gives
        // true for it.
        return getCurrentRomVersion() < 17;
    }

    /**
     * isLessThanEMUI91
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI91() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        return getCurrentRomVersion() < 19;
    }

    /**
     * isLessThanEMUI100
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI100() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        return getCurrentRomVersion() < 21;
    }

    /**
     * isLessThanEMUI101
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI101() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        return getCurrentRomVersion() < 23;
    }

    /**
     * isLessThanEMUI110
     *
     * @return boolean
     */
    public static boolean isLessThanEMUI110() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return false;
        }
        // This check also decides whether isHarmonyOS tries its brand lookup.
        return getCurrentRomVersion() < 25;
    }

    /**
     * Returns true when the API level is below 29 or the device is not detected as HarmonyOS. The
     * || short-circuits, so isHarmonyOS and its reflection run only when the level is 29 or more;
     * a missing property gives -1 and true at once.
     */
    public static boolean isLessThanHarmonyOS30() {
        return getEmuiApiLevel() < EMUI_API_LEVEL_FOR_HARMONY_OS_3 || !isHarmonyOS();
    }
}
