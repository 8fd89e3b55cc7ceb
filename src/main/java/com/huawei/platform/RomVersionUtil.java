/*
 * Reads integer version fields by reflection from platform build classes and answers threshold
 * questions against them. The private reader returns -1 when a class or field is absent or cannot
 * be read. A flag computed once at class load decides whether the com.hihonor classes are in use.
 * When it is set, every isLessThan method returns false and every isMoreThan method returns true
 * without reading EMUI_SDK_INT; otherwise they compare EMUI_SDK_INT strictly with a fixed number.
 */
package com.huawei.platform;

import android.util.Log;

public class RomVersionUtil {
    private static final String HHCALSS_VERSION = "com.hihonor.android.os.Build$VERSION";

    /**
     * Computed once during class initialisation, from RomUtil.isEqualsOrMoreThanMagic60() or
     * isOverseaMagic42(). The class-name strings used along the way are compile-time constants, so
     * declaring them below this line does not leave them null here.
     */
    private static final boolean IS_NEW_HONOR_API = RomUtil.isEqualsOrMoreThanMagic60() || isOverseaMagic42();

    private static final String HWCALSS_VERSION = "com.huawei.android.os.BuildEx$VERSION";

    private static final String HWCALSS_VERSION_CODES = "com.huawei.android.os.BuildEx$VERSION_CODES";

    private static final String TAG = "RomVersionUtil";

    /**
     * These thresholds match the literals in the isLessThan and isMoreThan methods, for example 21
     * for EMUI_10_0, but the methods use the literals rather than these fields.
     */
    private static final int EMUI_3_1 = 8;

    private static final int EMUI_4_0 = 9;

    private static final int EMUI_4_1 = 10;

    private static final int EMUI_5_0 = 11;

    private static final int EMUI_6_0 = 14;

    private static final int EMUI_8_0_1 = 15;

    private static final int EMUI_9_0 = 17;

    private static final int EMUI_9_1 = 19;

    private static final int EMUI_10_0 = 21;

    private static final int EMUI_10_1 = 23;

    private static final int EMUI_11_0 = 25;

    private static final int EMUI_12_0_TEMP = 29;

    private static final int INVALID_VALUE = -1;

    /**
     * Returns EMUI_SDK_INT from the com.huawei BuildEx$VERSION class, or -1 when it cannot be
     * read.
     */
    public static int getCurrentHwUIVersion() {
        return getStaticField(HWCALSS_VERSION, "EMUI_SDK_INT");
    }

    /**
     * Returns MAGIC_SDK_INT from the com.hihonor Build$VERSION class, or -1.
     */
    private static int getCurrentMagicUIVersion() {
        return getStaticField(HHCALSS_VERSION, "MAGIC_SDK_INT");
    }

    /**
     * Returns the MAGIC_4_2 constant that isEqualsMagic42 compares against, or -1 when unreadable.
     */
    private static int getMagicUI42Version() {
        return getStaticField(HWCALSS_VERSION_CODES, "MAGIC_4_2");
    }

    /**
     * Loads the class by name and reads a public static int field; for a static field, getInt
     * ignores its argument. Every failure is logged and mapped to -1, including a field that
     * cannot widen to int, so callers must treat -1 as "not available".
     */
    private static int getStaticField(String className, String fieldName) {
        try {
            Class<?> cls = Class.forName(className);
            return cls.getField(fieldName).getInt(cls);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getStaticField IllegalAccessException");
            return -1;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getStaticField ClassNotFoundException");
            return -1;
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "getStaticField NoSuchFieldException");
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "getStaticField Exception");
            return -1;
        }
    }

    /**
     * The two -1 checks make a missing class or field give false; without them, two failed reads
     * would compare -1 == -1 and return true.
     */
    public static boolean isEqualsMagic42() {
        int currentMagicUIVersion = getCurrentMagicUIVersion();
        if (currentMagicUIVersion == -1) {
            return false;
        }
        int magicUI42Version = getMagicUI42Version();
        if (magicUI42Version == -1) {
            return false;
        }
        return currentMagicUIVersion == magicUI42Version;
    }

    /**
     * A failed read yields -1, which is below every threshold, so with EMUI_SDK_INT absent each
     * isLessThan method returns true. Example: a value of 21 gives false here, because 21 < 21
     * fails.
     */
    public static boolean isLessThanEMUI100() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 21;
    }

    public static boolean isLessThanEMUI101() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 23;
    }

    public static boolean isLessThanEMUI110() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 25;
    }

    public static boolean isLessThanEMUI120Temp() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 29;
    }

    public static boolean isLessThanEMUI31() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 8;
    }

    public static boolean isLessThanEMUI40() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 9;
    }

    public static boolean isLessThanEMUI41() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 10;
    }

    public static boolean isLessThanEMUI50() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 11;
    }

    public static boolean isLessThanEMUI60() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 14;
    }

    public static boolean isLessThanEMUI80() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 15;
    }

    public static boolean isLessThanEMUI801() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 15;
    }

    public static boolean isLessThanEMUI90() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 17;
    }

    public static boolean isLessThanEMUI91() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < 19;
    }

    /**
     * The test is strict, so a value of exactly 21 gives false here and also false in
     * isLessThanEMUI100. A failed read (-1) also gives false.
     */
    public static boolean isMoreThanEMUI100() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 21;
    }

    public static boolean isMoreThanEMUI101() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 23;
    }

    public static boolean isMoreThanEMUI110() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 25;
    }

    public static boolean isMoreThanEMUI120Temp() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 29;
    }

    public static boolean isMoreThanEMUI31() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 8;
    }

    public static boolean isMoreThanEMUI40() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 9;
    }

    public static boolean isMoreThanEMUI41() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 10;
    }

    public static boolean isMoreThanEMUI50() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 11;
    }

    public static boolean isMoreThanEMUI60() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 14;
    }

    public static boolean isMoreThanEMUI80() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 15;
    }

    public static boolean isMoreThanEMUI801() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 15;
    }

    public static boolean isMoreThanEMUI90() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 17;
    }

    public static boolean isMoreThanEMUI91() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > 19;
    }

    /**
     * Returns the cached flag and logs it at debug level on every call; each isLessThan and
     * isMoreThan check passes through here.
     */
    public static boolean isNewHonorApi() {
        Log.d(TAG, "[IS_NEW_HONOR_API]" + IS_NEW_HONOR_API);
        return IS_NEW_HONOR_API;
    }

    /**
     * True only when MAGIC_SDK_INT equals MAGIC_4_2 and also equals 1. It reads MAGIC_SDK_INT a
     * second time and runs during the static initialisation of IS_NEW_HONOR_API.
     */
    public static boolean isOverseaMagic42() {
        if (isEqualsMagic42() && getCurrentMagicUIVersion() == 1) {
            return true;
        }
        return false;
    }
}
