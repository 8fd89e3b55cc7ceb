/*
 * Detects the vendor OS layer and its level, and answers several vendor setting and property
 * questions. A static initializer reads the EMUI_SDK_INT field of the BuildEx$VERSION class by
 * reflection and maps it to a type code in emuiType. If the level is below EMUI_3_0, including the
 * 0 returned on any failure, it falls back to matching the ro.build.version.emui property. isEMUI
 * reads only that cached result, while isAboveEMUI10, isUpPVersion, isInBatterySaveMode and
 * isInSleepMode read the level again by reflection on each call. The brand and beta checks read
 * system properties directly.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.provider.SettingsEx;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * emui util.
 *
 */
public class EmuiUtil {
    /**
     * getSuggestionForgroundColorStyle.
     */
    public static final String GET_SUGGESTION_FOR_GROUND_COLOR_STYLE = "getSuggestionForgroundColorStyle";

    /**
     * getPrimaryColor.
     */
    public static final String GET_PRIMARY_COLOR = "getPrimaryColor";

    /**
     * ImmersionStyle.
     */
    public static final String IMMERSION_STYLE = "com.huawei.android.immersion.ImmersionStyle";
    /**
     * BATTERY_SAVE_MODE
     */
    public static final int BATTERY_SAVE_MODE = 4;
    /**
     * EMUI_SDK_INT
     */
    public static final String EMUI_SDK_INT = "EMUI_SDK_INT";
    /**
     * EMUI_6_0
     */
    public static final int EMUI_6_0 = 14;
    /**
     * USER_MODE_SLEEP
     */
    public static final String USER_MODE_SLEEP = "sleep";
    /**
     * BUILDEX_VERSION
     */
    public static final String BUILDEX_VERSION = "com.huawei.android.os.BuildEx$VERSION";
    /**
     * EMUI_9_0
     */
    public static final int EMUI_9_0 = 17;
    /**
     * EMUI_10_1
     */
    public static final int EMUI_10_1 = 23;
    /**
     * EMUI_11_0
     */
    public static final int EMUI_11_0 = 25;
    private static final String TAG = "EmuiUtil";
    private static final String SMART_MODE_STATUS = "SmartModeStatus";
    private static final String BUILDEX_NAME = "com.huawei.android.os.BuildEx";
    private static final int EMUI_TYPE_UNKOWN = -1;
    /**
     * TYPE_EMUI_30 = 3.0
     */
    private static final int TYPE_EMUI_30 = 30;
    /**
     * TYPE_EMUI_31 = 3.1
     */
    private static final int TYPE_EMUI_31 = 31;
    /**
     * TYPE_EMUI_40 = 4.0
     */
    private static final int TYPE_EMUI_40 = 40;
    /**
     * TYPE_EMUI_41 = 4.1
     */
    private static final int TYPE_EMUI_41 = 41;
    /**
     * TYPE_EMUI_50 = 5.0
     */
    private static final int TYPE_EMUI_50 = 50;
    /**
     * TYPE_EMUI_60 = 6.0
     */
    private static final int TYPE_EMUI_60 = 60;
    /**
     * EMUI_8_0_1
     */
    private static final int EMUI_8_0_1 = 15;
    /**
     * TYPE_EMUI_90 = 9.0
     */
    private static final int TYPE_EMUI_90 = 90;
    /**
     * TYPE_EMUI_801
     */
    private static final int TYPE_EMUI_801 = 81;
    /**
     * EMUI_3_0
     */
    private static final int EMUI_3_0 = 7;
    /**
     * EMUI_3_1
     */
    private static final int EMUI_3_1 = 8;
    /**
     * EMUI_4_0
     */
    private static final int EMUI_4_0 = 9;
    /**
     * EMUI_4_1
     */
    private static final int EMUI_4_1 = 10;
    /**
     * EMUI_5_0
     */
    private static final int EMUI_5_0 = 11;
    /**
     * The cached type code stays at -1 until initEmuiType or dealTypeUnknown assigns one, and it
     * is written only during class initialization.
     */
    private static int emuiType = EMUI_TYPE_UNKOWN;
    /**
     * The level read once at class load, which initEmuiType maps onto a type code.
     */
    private static int emuiVersionCode = 0;

    static {
        initEmuiType();
    }

    private static void dealTypeUnknown() {
        try {
            // The static SystemProperties.get is reached by reflection; the receiver passed to
            // invoke is ignored for a static method.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String emuiVersionStr = (String) systemProperties.getDeclaredMethod("get", String.class)
                    .invoke(systemProperties, "ro.build.version.emui");
            Logger.d(TAG, "isNeed2UseHwEmui :");
            if (emuiVersionStr != null) {
                // The checks run in order and the first substring match wins. A string naming none
                // of these versions leaves emuiType at -1, so isEMUI stays false; a reflection
                // failure is logged and likewise leaves it unchanged.
                if (emuiVersionStr.contains("EmotionUI_3.0")) {
                    emuiType = TYPE_EMUI_30;
                } else if (emuiVersionStr.contains("EmotionUI_3.1")) {
                    emuiType = TYPE_EMUI_31;
                } else if (emuiVersionStr.contains("EmotionUI_4.0")) {
                    emuiType = TYPE_EMUI_40;
                } else if (emuiVersionStr.contains("EmotionUI_4.1")) {
                    emuiType = TYPE_EMUI_41;
                } else if (emuiVersionStr.contains("EmotionUI_5.0")) {
                    emuiType = TYPE_EMUI_50;
                } else if (emuiVersionStr.contains("EmotionUI_6.0")) {
                    emuiType = TYPE_EMUI_60;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "deal type unknown exception :" + StringUtils.getExceptionMsg(e));
        }
    }

    /**
     * getEMUIVersionCode.
     *
     * @return int
     */
    public static int getEMUIVersionCode() {
        String versionName = "com.huawei.android.os.BuildEx$VERSION";
        Object object = null;
        try {
            Class<?> cls = Class.forName(versionName);
            // Reads the static field after forcing access. A missing class or field, or a value
            // that is not an Integer, yields 0.
            Field encCode = cls.getDeclaredField(EMUI_SDK_INT);
            Field[] fields = {encCode};
            AccessibleObject.setAccessible(fields, true);
            object = encCode.get(cls);
        } catch (Exception e) {
            Logger.w(TAG, "getEMUIVersionCode :" + StringUtils.getExceptionMsg(e));
        }
        if (object instanceof Integer) {
            return (int) object;
        }
        return 0;
    }

    private static void initEmuiType() {
        emuiVersionCode = getEMUIVersionCode();
        Logger.d(TAG, "getEmuiType emuiVersionCode=" + emuiVersionCode);
        // Thresholds run from highest down, so the first one the level reaches wins. Example:
        // level 16 is below EMUI_9_0 (17) but reaches EMUI_8_0_1 (15), giving TYPE_EMUI_801 (81).
        // Level 0 matches none of them and triggers the property fallback.
        if (emuiVersionCode >= EMUI_9_0) {
            emuiType = TYPE_EMUI_90;
        } else if (emuiVersionCode >= EMUI_8_0_1) {
            emuiType = TYPE_EMUI_801;
        } else if (emuiVersionCode >= EMUI_6_0) {
            emuiType = TYPE_EMUI_60;
        } else if (emuiVersionCode >= EMUI_5_0) {
            emuiType = TYPE_EMUI_50;
        } else if (emuiVersionCode >= EMUI_4_1) {
            emuiType = TYPE_EMUI_41;
        } else if (emuiVersionCode >= EMUI_4_0) {
            emuiType = TYPE_EMUI_40;
        } else if (emuiVersionCode >= EMUI_3_1) {
            emuiType = TYPE_EMUI_31;
        } else if (emuiVersionCode >= EMUI_3_0) {
            emuiType = TYPE_EMUI_30;
        }
        if (emuiType == EMUI_TYPE_UNKOWN) {
            dealTypeUnknown();
        }
    }

    /**
     * isAboveEMUI10.
     *
     * @return boolean
     */
    public static boolean isAboveEMUI10() {
        int version = getEMUIVersionCode();
        // The freshly read level is compared with 21, so the 0 from a failed read gives false.
        if (version >= 21) {
            return true;
        }
        return false;
    }

    /**
     * Whether the user is a beta user
     *
     * @return boolean
     */
    public static boolean isBetaUser() {
        // For a brand that isHuawei rejects, "unknown" is compared instead, so the result is false
        // and the user-type property is never read. Otherwise the property must equal "3".
        return "3".equals(isHuawei() ? CommonUtils.getSystemProperties("ro.logsystem.usertype", "") : "unknown");
    }

    /**
     * isEMUI.
     *
     * @return boolean
     */
    public static boolean isEMUI() {
        return EMUI_TYPE_UNKOWN != emuiType;
    }

    /**
     * 判断有些是否为华为手机
     *
     * @return boolean
     */
    public static boolean isHuawei() {
        String brand = HwBuildEx.getSystemProperties("ro.product.brand", "unknown");
        Logger.d(TAG, "Brand: " + brand);
        // Case-insensitive match against two brand strings; the "unknown" default passed in
        // matches neither.
        return "HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand);
    }

    /**
     * 判断有些是否为华为手机
     *
     * @return boolean
     */
    public static boolean isHuaweiOnly() {
        String brand = HwBuildEx.getSystemProperties("ro.product.brand", "unknown");
        Logger.d(TAG, "Brand: " + brand);
        // Accepts only the first of the two brand strings that isHuawei accepts.
        return "HUAWEI".equalsIgnoreCase(brand);
    }

    /**
     * isInBatterySaveMode.
     *
     * @param ctx context
     * @return boolean
     */
    public static boolean isInBatterySaveMode(Context ctx) {
        // Needs the cached type and a freshly read level of at least EMUI_6_0 (14) before the
        // setting is read.
        if (!isEMUI() || getEMUIVersionCode() < EMUI_6_0) {
            return false;
        }
        try {
            // True only when SmartModeStatus reads 4 (BATTERY_SAVE_MODE). A SecurityException from
            // the read is logged and treated as false.
            int mode = SettingsEx.System.getIntForUser(ctx.getContentResolver(), SMART_MODE_STATUS, 1, 0);
            return mode == BATTERY_SAVE_MODE;
        } catch (SecurityException e) {
            Logger.w(TAG, "isInBatterySaveMode :" + StringUtils.getExceptionMsg(e));
            return false;
        }
    }

    /**
     * Is user in sleep mode
     *
     * @return true if user's system is sleeping
     */
    public static boolean isInSleepMode() {
        // Needs level EMUI_11_0 (25) or higher; below that the property is not read.
        if (!isEMUI() || getEMUIVersionCode() < EMUI_11_0) {
            return false;
        }
        String userSleepMode = CommonUtils.getSystemProperties("sys.hw_sc.pg.user_mode", "");
        Logger.d(TAG, "userSleepMode : " + userSleepMode);
        // An exact, case-sensitive comparison with "sleep"; an empty or absent property gives
        // false.
        return !TextUtils.isEmpty(userSleepMode) && userSleepMode.equals(USER_MODE_SLEEP);
    }

    /**
     * isUpPVersion.
     *
     * @return boolean
     */
    public static boolean isUpPVersion() {
        // Level 17 (EMUI_9_0) or higher; a failed reflective read returns 0 and so gives false.
        return getEMUIVersionCode() >= EMUI_9_0;
    }
}
