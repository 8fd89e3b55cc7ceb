/*
 * Static checks of the running device's Android API level against fixed thresholds; the private
 * constructor prevents instances.
 */
package com.huawei.wisevideo.util.common;

import android.os.Build;

public final class SdkToolUtils {
    public static final int ANDROID_API_LEVEL_21 = 21;
    public static final int ANDROID_API_LEVEL_23 = 23;
    public static final int ANDROID_API_LEVEL_24 = 24;
    public static final int ANDROID_API_LEVEL_25 = 25;
    public static final int ANDROID_API_LEVEL_26 = 26;

    private SdkToolUtils() {
    }

    public static boolean isLeastLVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLeastMVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Matches exactly 24 or 25, so 23 and 26 both give false, unlike the at-least checks.
     */
    public static boolean isNVersion() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isLeastOVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns the raw API number as text, for example "26", not a release name.
     */
    public static String getAndroidVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
