/*
 * Reads ROM build facts once during class initialisation: whether the ROM's build class is
 * present, its SDK level, the display version string and the four-part version taken from it, and
 * compares such versions. The static fields are assigned in declaration order, so VERSION_PATTERN
 * and BUILD_DISPLAY_VERSION must stay above EMUI_ROM_VERSION, whose initialiser reads both; moved
 * below it, the version would come out empty. Nested VERSION re-exposes the computed values.
 */
package com.huawei.wallet.utils;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.platform.RomVersionUtil;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EMUIBuildUtil {
    public static final String TAG = "EMUIBuildUtil";
    public static final Pattern VERSION_PATTERN = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
    /**
     * True only when the build class exists and RomVersionUtil does not report the ROM as below
     * API 11; EMUI_API_LEVEL is 0 when the build class is absent.
     */
    public static final boolean IS_EMUI = isEmuiRom() && !RomVersionUtil.isRomBelowApi11();
    public static final int EMUI_API_LEVEL = isEmuiRom() ? RomUtil.getRomSdkInt() : 0;
    public static final String BUILD_DISPLAY_VERSION = getBuildDisplayVersion();
    public static final String EMUI_ROM_VERSION = getEmuiRomVersion();
    // Other names under which callers read the ROM version.
    public static final String ROM_VERSION = EMUI_ROM_VERSION;
    public static final String e = EMUI_ROM_VERSION;

    public static boolean isEmui() {
        return IS_EMUI;
    }

    public static boolean compareRomVersion(String version, String otherVersion) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(otherVersion)) {
            return false;
        }
        String[] parts = version.split("\\.");
        String[] otherParts = otherVersion.split("\\.");
        if (!(parts.length == 4 && otherParts.length == 4)) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            try {
                if (Integer.parseInt(parts[i]) > Integer.parseInt(otherParts[i])) {
                    return true;
                }
                if (Integer.parseInt(parts[i]) != Integer.parseInt(otherParts[i])) {
                    return false;
                }
            } catch (NumberFormatException e) {
                LogC.error(TAG, "compareRomVer NumberFormatException");
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a static String field of com.huawei.system.BuildEx by reflection; a missing class or
     * field, denied access or any other exception leaves the empty string.
     */
    public static String getBuildExValue(String fieldName) {
        if (TextUtils.isEmpty(fieldName)) {
            return "";
        }
        String value = "";
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Field declaredField = buildExClass.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            value = (String) declaredField.get(null);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(TAG, "getBuildExValue ClassNotFoundException", false);
        } catch (NoSuchFieldException e) {
            LogC.infoWithFlag(TAG, "getBuildExValue NoSuchFieldException", false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(TAG, "getBuildExValue IllegalAccessException", false);
        } catch (Exception e) {
            LogC.infoWithFlag(TAG, "getBuildExValue Exception", false);
        }
        return value;
    }

    /**
     * Prefers the BuildEx DISPLAY value but falls back to Build.DISPLAY when that value is empty,
     * "unknown", or contains "error" in any case. The chosen string is passed through
     * HarmonyOSBuildUtil.formatDisplayName.
     */
    public static String getBuildDisplayVersion() {
        String buildExValue = getBuildExValue("DISPLAY");
        if (TextUtils.isEmpty(buildExValue) || "unknown".equals(buildExValue)) {
            LogC.infoWithFlag(TAG, "use Build.DISPLAY", false);
            buildExValue = Build.DISPLAY;
        } else if (buildExValue.toLowerCase(Locale.ENGLISH).contains("error")) {
            LogC.infoWithFlag(TAG, "use Build.DISPLAY", false);
            buildExValue = Build.DISPLAY;
        }
        return HarmonyOSBuildUtil.formatDisplayName(buildExValue);
    }

    public static String getEmuiRomVersion() {
        String emuiRomVersion = "";
        try {
            String displayVersion = BUILD_DISPLAY_VERSION;
            if (!TextUtils.isEmpty(displayVersion)) {
                Matcher matcher = VERSION_PATTERN.matcher(displayVersion);
                if (matcher.find()) {
                    emuiRomVersion = matcher.group();
                }
            }
        } catch (RuntimeException e) {
            LogC.error(TAG, "getEmuiRomVer RuntimeException");
        } catch (Exception e) {
            LogC.error(TAG, "getEmuiRomVer Exception");
        }
        return emuiRomVersion;
    }

    /**
     * Detects the ROM only by whether the class named by RomUtil.getBuildClassName can be loaded.
     */
    public static boolean isEmuiRom() {
        return classExists(RomUtil.getBuildClassName());
    }

    /**
     * Any exception from Class.forName, including ClassNotFoundException, counts as absent.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Named integer levels; the _ALT names hold the same values as API_LEVEL_13 and API_LEVEL_8.
     */
    public static class VERSION_CODES {
        public static final int API_LEVEL_0 = 0;
        public static final int API_LEVEL_1 = 1;
        public static final int API_LEVEL_10 = 10;
        public static final int API_LEVEL_10000 = 10000;
        public static final int API_LEVEL_11 = 11;
        public static final int API_LEVEL_12 = 12;
        public static final int API_LEVEL_13 = 13;
        public static final int API_LEVEL_13_ALT = 13;
        public static final int API_LEVEL_14 = 14;
        public static final int API_LEVEL_15 = 15;
        public static final int API_LEVEL_17 = 17;
        public static final int API_LEVEL_19 = 19;
        public static final int API_LEVEL_2 = 2;
        public static final int API_LEVEL_21 = 21;
        public static final int API_LEVEL_23 = 23;
        public static final int API_LEVEL_25 = 25;
        public static final int API_LEVEL_29 = 29;
        public static final int API_LEVEL_3 = 3;
        public static final int API_LEVEL_4 = 4;
        public static final int API_LEVEL_5 = 5;
        public static final int API_LEVEL_6 = 6;
        public static final int API_LEVEL_7 = 7;
        public static final int API_LEVEL_8 = 8;
        public static final int API_LEVEL_8_ALT = 8;
        public static final int API_LEVEL_9 = 9;
    }

    public static class VERSION {
        public static final String EMUI_DISPLAY_VERSION = EMUIBuildUtil.BUILD_DISPLAY_VERSION;
        public static final String EMUI_SYS_VERSION = EMUIBuildUtil.EMUI_ROM_VERSION;
        public static final int EMUI_API_LEVEL = EMUIBuildUtil.EMUI_API_LEVEL;
        // The same ROM SDK level, under the name the version checks read it by.
        public static final int EMUI_SDK_INT = EMUIBuildUtil.EMUI_API_LEVEL;
    }

    public static boolean compareRomVer(String version, String otherVersion) { return compareRomVersion(version, otherVersion); }
}
