/*
 * Reads OS brand and version details to reformat the device display name. When isHarmonyOs is
 * true, formatDisplayName rewrites a two-word display name by adding 10 to the leading version
 * number through appendHarmonyVersion. Then, when PhoneDeviceUtil.isHuaweiDevice() is true, it
 * cuts the name to 64 characters. isHarmonyOs reads the brand through reflection and turns every
 * lookup failure into false, and getHarmonyApiVersion reads a system property.
 */
package com.huawei.wallet.utils;

import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.SystemPropertiesExUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Tag and version adaptation for harmony
 *
 */
public class HarmonyOSBuildUtil {
    public static final String TAG = "HarmonyOSBuildUtil";
    /**
     * VERSION_CODE_BASE serves both as array index 0 and as the default API version.
     */
    public static final int VERSION_CODE_BASE = 0;
    public static final int VERSION_CODE_FIVE = 5;
    public static final int VERSION_CODE_SEVEN = 7;

    public static final int VERSION_CODE_EIGHT = 8;

    public static String appendHarmonyVersion(String[] displays, String currentDisplay) {
        // Precondition: displays has at least two elements; formatDisplayName only calls this with
        // exactly two.
        String[] desPlayName = displays[1].split("\\.");
        if (desPlayName.length > VERSION_CODE_BASE) {
            StringBuilder builder = new StringBuilder();
            try {
                // Example: ["OS", "2.0.1"] splits into 2, 0 and 1; the 2 becomes 12, then .0 and
                // .1 are appended, giving "OS 12.0.1". A non-numeric first part such as "x.1"
                // throws NumberFormatException and the original display is returned, and "."
                // splits to an empty array and is also returned unchanged.
                builder.append(Integer.parseInt(desPlayName[VERSION_CODE_BASE])
                        + 10);
                for (int i = VERSION_CODE_BASE; i < desPlayName.length - 1; i++) {
                    builder.append(".").append(desPlayName[i + 1]);
                }
                return displays[0] + " " + builder;
            } catch (NumberFormatException e) {
                LogC.logInfo(TAG, "NumberFormatException", false);
            }
        }
        return currentDisplay;
    }

    public static boolean isHarmonyOs() {
        // The manufacturer must equal the upper-case literal exactly; no case folding is done
        // here.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            LogC.logInfo(TAG, "not hw", false);
            return false;
        }
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = buildExClass.getMethod("getOsBrand");
            // Reflection ignores the receiver for a static method, which is why the Class object
            // is passed here. The brand must equal "harmony" exactly.
            Object currentOsBrandObj = getOsBrandMethod.invoke(buildExClass);
            return "harmony".equals(currentOsBrandObj);
        } catch (NoSuchMethodError e) {
            LogC.info(TAG, "get harmonyFlag NoSuchMethodError");
        } catch (NoClassDefFoundError e) {
            LogC.info(TAG, "get harmonyFlag NoClassDefFoundError");
        } catch (InvocationTargetException e) {
            LogC.info(TAG, "[checkHarmony] InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogC.info(TAG, "[checkHarmony] NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogC.info(TAG, "[checkHarmony] IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogC.info(TAG, "[checkHarmony] ClassNotFoundException");
        }
        return false;
    }

    /**
     * format versionName
     *
     * @param currentDisplay String
     * @return String
     */
    public static String formatDisplayName(String currentDisplay) {
        if (isHarmonyOs() && !StringUtil.isEmpty(currentDisplay, true)) {
            String[] desPlayName = currentDisplay.split(" ");
            // only a displayName with exactly one space is converted
            if (desPlayName.length == 2) {
                currentDisplay = appendHarmonyVersion(desPlayName, currentDisplay);
            }
            // 只在华为上对版本号进行长度限制
        }
        // to limit the size of displayName, when greater than 64, interception
        // rules [0, 64)
        if (PhoneDeviceUtil.isHuaweiDevice()
                && !StringUtil.isEmpty(currentDisplay, true)) {
            // Example: a 70-character name keeps characters 0 to 63; a name of exactly 64
            // characters is unchanged.
            if (currentDisplay.length() > 64) {
                currentDisplay = currentDisplay.substring(0, 64);
            }
        }
        LogC.logInfo(TAG, "DISPLAY:" + currentDisplay, false);
        return currentDisplay;
    }

    /**
     * get harmony sdk api version
     *
     * @return sdk api version code
     */
    public static int getHarmonyApiVersion() {
        // VERSION_CODE_BASE (0) is passed as the default value to SystemPropertiesExUtil.getInt.
        return SystemPropertiesExUtil.getInt("hw_sc.build.os.apiversion", VERSION_CODE_BASE);
    }

    public static boolean isHarmonyOS() { return isHarmonyOs(); }
}
