/*
 * Computes once, at class initialization, a flag that holds when the EMUI_SDK_INT value is at
 * least 21, or when Build.MANUFACTURER is exactly "HONOR", the API level is 31 or higher and
 * MAGIC_SDK_INT is at least MAGIC_6_0. Each value is a public static int read by reflection, and a
 * failed read gives -1, which fails its test.
 */
package com.huawei.hms.aggrpay.util;

import android.os.Build;

import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.Field;

public class RomUtil2 {

    /**
     * Evaluated once and cached; a failed EMUI read returns -1, which is below 21, so only the
     * second test can then make it true.
     */
    private static final boolean romFeatureSupported = getEmuiSdkInt() >= 21 || isAboveHonorMagicUi600();

    private static int getEmuiSdkInt() {
        return readStaticIntField("com.huawei.android.os.BuildEx$VERSION", "EMUI_SDK_INT");
    }

    private static int readStaticIntField(String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getField(fieldName);
            // The field is static, so the object passed to getInt is ignored.
            return field.getInt(clazz);
        } catch (IllegalAccessException e) {
            HMSLog.e("RomUtil", "getUIVersion IllegalAccessException");
        } catch (ClassNotFoundException e) {
            HMSLog.e("RomUtil", "getUIVersion ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            HMSLog.e("RomUtil", "getUIVersion NoSuchFieldException");
        } catch (Exception e) {
            HMSLog.e("RomUtil", "getUIVersion Exception");
        }
        return -1;
    }

    private static int getMagicSdkInt() {
        return readStaticIntField("com.hihonor.android.os.Build$VERSION", "MAGIC_SDK_INT");
    }

    private static int getMagic60Code() {
        return readStaticIntField("com.hihonor.android.os.Build$VERSION_CODES", "MAGIC_6_0");
    }

    public static boolean isRomFeatureSupported() {
        return romFeatureSupported;
    }

    public static boolean isAboveHonorMagicUi600() {
        if (!isHonorDevice()) {
            HMSLog.i("RomUtil", "isAboveHonorMagicUI600 not HONOR");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            HMSLog.i("RomUtil", "isAboveHonorMagicUI600 SDK_INT less 31");
            return false;
        }
        if (isMagicSdkAtLeast60()) {
            HMSLog.i("RomUtil", "isAboveHonorMagicUI600 true");
            return true;
        }
        return false;
    }

    private static boolean isMagicSdkAtLeast60() {
        int magicSdkVersion = getMagicSdkInt();
        // Each -1 is rejected on its own; if both reads failed, comparing -1 >= -1 would otherwise
        // give true.
        if (magicSdkVersion == -1) {
            return false;
        }

        int magic6Version = getMagic60Code();
        if (magic6Version == -1) {
            return false;
        }

        return magicSdkVersion >= magic6Version;
    }

    public static boolean isHonorDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "HONOR".equals(manufacturer);
    }
}
