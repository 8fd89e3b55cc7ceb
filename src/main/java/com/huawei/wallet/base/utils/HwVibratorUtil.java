/*
 * Wraps the platform haptic helper so callers can play, time or stop named vibration effects. The
 * effect names are read from VibratorExUtil once, at class load, and exposed under several alias
 * constants. Each play or stop call creates a new VibratorExUtil and first checks that the given
 * effect is supported. Unsupported effects do nothing.
 */
package com.huawei.wallet.base.utils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.VibratorExUtil;

public class HwVibratorUtil {
    public static final String TAG = "HwVibratorUtil";

    public static final String VIBRATOR_TYPE_COMMON_SUCCESS = VibratorExUtil.getHwVibratorTypeCommonSuccess();

    public static final String VIBRATOR_TYPE_COMMON_LONG_PRESS = VibratorExUtil.getHwVibratorTypeCommonLongPress();

    public static final String VIBRATOR_TYPE_COMMON_FAIL = VibratorExUtil.getHwVibratorTypeCommonFail1();

    public static final String EFFECT_SUCCESS = VIBRATOR_TYPE_COMMON_SUCCESS;

    public static final String EFFECT_FAIL = VIBRATOR_TYPE_COMMON_FAIL;

    // Names callers use: success, key-point tick, failure; card detection gives the success effect.
    public static final String VIBRATE_TYPE_ONE = VIBRATOR_TYPE_COMMON_SUCCESS;

    public static final String VIBRATE_TYPE_TWO = VIBRATOR_TYPE_COMMON_LONG_PRESS;

    public static final String VIBRATE_TYPE_THREE = VIBRATOR_TYPE_COMMON_FAIL;

    public static final String SCAN_EFFECT = VIBRATOR_TYPE_COMMON_SUCCESS;

    public static final String DEFAULT_HAPTIC_TYPE = VIBRATOR_TYPE_COMMON_SUCCESS;

    public static boolean isEMUI11() {
        // Delegates to isNotEmui11Rom, so the result is true when the ROM is not below API 25.
        return isNotEmui11Rom();
    }

    public static boolean isSupportHwVibrator() {
        // Support is checked only for the common success effect.
        return new VibratorExUtil().isSupportHwVibrator2(VIBRATOR_TYPE_COMMON_SUCCESS);
    }

    public static void vibrate(String vibrateType) {
        startVibrate(vibrateType);
    }

    public static boolean isNotEmui11Rom() {
        // True when RomVersionUtil does not report the ROM as below API 25. The method name and
        // the log label describe the same value.
        boolean isEmui11Rom = !RomVersionUtil.isRomBelowApi25();
        LogC.info(TAG, "isEMUI11 = " + isEmui11Rom);
        return isEmui11Rom;
    }

    public static void startVibrate(String vibrateType) {
        LogC.debug(TAG, "startVibrate vibrateType = " + vibrateType, false);
        VibratorExUtil vibratorExUtil = new VibratorExUtil();
        boolean isSupportHwVibrate = vibratorExUtil.isSupportHwVibrator2(vibrateType);
        LogC.debug(TAG, "startVibrate isSupportHwVibrate = " + isSupportHwVibrate, false);
        // An unsupported type does nothing, with no error or fallback vibration.
        if (isSupportHwVibrate) {
            vibratorExUtil.setHwVibrator2(vibrateType);
        }

    }

    public static void startVibrateWithDuration(String vibrateType, int duration) {
        LogC.debug(TAG, "startVibrate vibrateType = " + vibrateType, false);
        VibratorExUtil vibratorExUtil = new VibratorExUtil();
        boolean isSupportHwVibrate = vibratorExUtil.isSupportHwVibrator2(vibrateType);
        LogC.debug(TAG, "startVibrate isSupportHwVibrate = " + isSupportHwVibrate, false);
        if (isSupportHwVibrate) {
            // The duration is passed unchanged to the platform helper's mode call.
            vibratorExUtil.setHwVibratorWithMode(vibrateType, duration);
        }

    }

    public static void stopVibrate(String vibrateType) {
        LogC.debug(TAG, "startVibrate vibrateType = " + vibrateType, false);
        VibratorExUtil vibratorExUtil = new VibratorExUtil();
        // Stops only effects the device reports as supported. An unsupported type is ignored.
        if (vibratorExUtil.isSupportHwVibrator2(vibrateType)) {
            vibratorExUtil.stopHwVibrator2(vibrateType);
        }

    }
}
