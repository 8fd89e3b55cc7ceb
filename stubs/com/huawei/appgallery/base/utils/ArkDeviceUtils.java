/*
 * Stand-in for the app-store base library's Ark runtime probe. This build runs on no Ark ROM:
 * isArkRom() is false and no Ark version is known.
 */
package com.huawei.appgallery.base.utils;

public final class ArkDeviceUtils {
    private ArkDeviceUtils() {
    }

    public static boolean isArkRom() {
        return false;
    }

    public static String getArkMaxVersion() {
        return "";
    }

    public static String getArkMinVersion() {
        return "";
    }

    /** The version as a number, 0 when it is not one. */
    public static long parseVersion(String version) {
        try {
            return Long.parseLong(version.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
