/*
 * Reads ROM build facts (version name, SDK level and device identifier) from either the com.huawei
 * or the com.hihonor system classes, and picks the family by asking RomVersionUtil.isNewHonorApi.
 * Huawei members are linked directly, while Honor members are reached by reflection. Every integer
 * read goes through getStaticIntField, which turns any failure into INVALID_VALUE.
 */
package com.huawei.wallet.platform;

import com.huawei.android.os.BuildEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class RomUtil {
    public static final int INVALID_VALUE = -1;
    public static final String TAG = RomUtil.class.getSimpleName();

    public static String getBuildClassName() {
        return !RomVersionUtil.isNewHonorApi() ? "com.huawei.android.os.BuildEx" : "com.hihonor.android.os.Build";
    }

    /**
     * Off Honor this reads BuildEx.EMUI_VERSION through a compiled-in reference. On Honor it reads
     * MAGIC_VERSION by reflection and turns a null result into "".
     */
    public static String getRomVersionName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return BuildEx.EMUI_VERSION;
        }
        Object result = ReflectionUtils.getStaticField("com.hihonor.android.os.Build", "MAGIC_VERSION");
        return result != null ? (String) result : "";
    }

    public static int getEmuiSdkInt() {
        return getStaticIntField("com.huawei.android.os.BuildEx$VERSION", "EMUI_SDK_INT");
    }

    public static int getMagicSdkInt() {
        return getStaticIntField("com.hihonor.android.os.Build$VERSION", "MAGIC_SDK_INT");
    }

    public static int getMagic6Version() {
        return getStaticIntField("com.hihonor.android.os.Build$VERSION_CODES", "MAGIC_6_0");
    }

    /**
     * Any exception is logged and yields -1, whatever field was asked for, and the log label is
     * always getMagicUIVersion. The argument passed to getInt is ignored for a static field.
     */
    public static int getStaticIntField(String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.getField(fieldName).getInt(clazz);
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "getMagicUIVersion IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "getMagicUIVersion ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            LogC.error(TAG, "getMagicUIVersion NoSuchFieldException");
        } catch (Exception e) {
            LogC.error(TAG, "getMagicUIVersion Exception");
        }
        return INVALID_VALUE;
    }

    /**
     * On Honor the Magic level is returned and elsewhere the EMUI level, so both numbering schemes
     * share one return value.
     */
    public static int getRomSdkInt() {
        return !RomVersionUtil.isNewHonorApi() ? getEmuiSdkInt() : getMagicSdkInt();
    }

    /**
     * Same split as getRomVersionName: a direct call on Huawei, and a reflective call on Honor
     * with null turned into "".
     */
    public static String getRomUdid() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return BuildEx.getUDID();
        }
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.Build", "getUDID");
        return result != null ? (String) result : "";
    }

    /**
     * This runs inside RomVersionUtil's static initializer, so it must not call isNewHonorApi,
     * which would still read false at that point. Example: a reading of 31 against a MAGIC_6_0 of
     * 30 gives true, and a failed read on either side gives false.
     */
    public static boolean isMagicUiAtLeast6() {
        int currentMagicUIVersion = getMagicSdkInt();
        if (currentMagicUIVersion == INVALID_VALUE) {
            return false;
        }
        int magic6Version = getMagic6Version();
        if (magic6Version == INVALID_VALUE) {
            return false;
        }
        return currentMagicUIVersion >= magic6Version;
    }

    public static String getEmuiVersion() { return getRomVersionName(); }

    public static String getBuildExClassName() { return getBuildClassName(); }

    public static String getRomClassName() { return getBuildClassName(); }
}
