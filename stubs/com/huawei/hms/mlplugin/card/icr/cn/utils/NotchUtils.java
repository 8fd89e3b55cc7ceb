/*
 * Stand-in for the ID card capture plugin's notch helpers: each asks the maker's documented
 * interface and answers "no notch" where that interface is absent.
 */
package com.huawei.hms.mlplugin.card.icr.cn.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Method;

public final class NotchUtils {
    private NotchUtils() {
    }

    private static Object call(ClassLoader loader, String className, String method, Class<?>[] types, Object... args) {
        try {
            Method m = (loader == null ? Class.forName(className) : loader.loadClass(className)).getMethod(method, types);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isNotchSupportedInHuaweiPhone(Context context) {
        return Boolean.TRUE.equals(call(context.getClassLoader(), "com.huawei.android.util.HwNotchSizeUtil",
            "hasNotchInScreen", new Class<?>[0]));
    }

    public static int[] getNotchSizeInHuaweiPhone(Context context) {
        Object size = call(context.getClassLoader(), "com.huawei.android.util.HwNotchSizeUtil", "getNotchSize",
            new Class<?>[0]);
        return size instanceof int[] ? (int[]) size : new int[] {0, 0};
    }

    public static boolean isNotchSupportedInXiaomiPhone() {
        return Integer.valueOf(1).equals(call(null, "android.os.SystemProperties", "getInt",
            new Class<?>[] {String.class, int.class}, "ro.miui.notch", 0));
    }

    public static int getNotchHeightInXiaomiPhone(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNotchSupportedInOppoPhone(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isNotchSupportedInVivoPhone(Context context) {
        return Boolean.TRUE.equals(call(context.getClassLoader(), "android.util.FtFeature", "isFeatureSupport",
            new Class<?>[] {int.class}, 0x20));
    }
}
