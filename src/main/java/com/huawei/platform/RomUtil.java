/*
 * Reads platform build details, choosing between two framework class sets based on
 * RomVersionUtil.isNewHonorApi(). One branch uses BuildEx directly, and the other reaches the
 * alternative Build class by name through ReflectionUtils or Class.forName. Version numbers come
 * from public static int constants read by getMagicUIVersion, which returns INVALID_VALUE on any
 * failure. isEqualsOrMoreThanMagic60 compares two such reads.
 */
package com.huawei.platform;

import android.util.Log;

import com.huawei.android.os.BuildEx;

public class RomUtil {
    private static final String TAG = RomUtil.class.getSimpleName();

    /**
     * Sentinel returned by getMagicUIVersion when a constant cannot be read; callers check for it
     * before comparing versions.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * @return BuildEx
     */
    public static String getBuildClassName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "com.huawei.android.os.BuildEx";
        } else {
            return "com.hihonor.android.os.Build";
        }
    }

    /**
     *
     * @return Build
     */
    public static String getBuildExVersion() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return BuildEx.EMUI_VERSION;
        } else {
            // A missing class or field makes getStaticFieldObj return null, which becomes an empty
            // string so this branch never returns null.
            Object obj = ReflectionUtils.getStaticFieldObj("com.hihonor.android.os.Build", "MAGIC_VERSION");
            if (obj != null) {
                return (String) obj;
            }
            return "";
        }
    }

    /**
     *
     * @return getSDKInt
     */
    public static int getSDKInt() {
        // Either branch can return INVALID_VALUE when its constant cannot be read.
        if (!RomVersionUtil.isNewHonorApi()) {
            return getCurrentHwUIVersion();
        } else {
            return getCurrentMagicUIVersion();
        }
    }

    /**
     *
     * @return getUuid
     */
    public static String getUuid() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return BuildEx.getUDID();
        } else {
            // invokeStaticMethod with no extra arguments looks up a no-argument getUDID; any
            // lookup or call failure yields null and then an empty string.
            Object obj = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.Build", "getUDID");
            if (obj != null) {
                return (String) obj;
            }
            return "";
        }
    }

    /**
     * True only when both versions can be read. For example, current 33 against threshold 33 gives
     * true, while a failed read of either gives false instead of a comparison against -1.
     */
    public static boolean isEqualsOrMoreThanMagic60() {
        int curMajorVersionNum = getCurrentMagicUIVersion();
        if (curMajorVersionNum == INVALID_VALUE) {
            return false;
        }

        int magicUI60VersionCode = getMagicUI60Version();
        if (magicUI60VersionCode == INVALID_VALUE) {
            return false;
        }

        return curMajorVersionNum >= magicUI60VersionCode;
    }

    private static int getCurrentMagicUIVersion() {
        return getMagicUIVersion("com.hihonor.android.os.Build$VERSION", "MAGIC_SDK_INT");
    }

    private static int getCurrentHwUIVersion() {
        return getMagicUIVersion("com.huawei.android.os.BuildEx$VERSION", "EMUI_SDK_INT");
    }

    private static int getMagicUI60Version() {
        return getMagicUIVersion("com.hihonor.android.os.Build$VERSION_CODES", "MAGIC_6_0");

    }

    /**
     * getField sees only public fields, and getInt on a static field ignores its argument. The
     * final catch of Exception also covers a field that is not an int, so every caught failure
     * returns INVALID_VALUE.
     */
    private static int getMagicUIVersion(String className, String constantName) {
        try {
            Class buildExVersion = Class.forName(className);
            return buildExVersion.getField(constantName).getInt(buildExVersion);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getMagicUIVersion IllegalAccessException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getMagicUIVersion ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "getMagicUIVersion NoSuchFieldException");
        } catch (Exception e) {
            Log.e(TAG, "getMagicUIVersion Exception");
        }
        return INVALID_VALUE;
    }

}
