package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.PowerOffSwipeCardsUtils;

/**
 * Whether a car key may still be swiped after the phone powers off. The flag is set once a car
 * key that supports it is written or gets its credential, and is kept across restarts.
 */
public final class CarKeyPowerOffUtil {
    private static final String TAG = "CarKeyPowerOffUtil";
    private static final String SP_NAME = "car_key_power_off";
    private static final String KEY_ENABLED = "car_key_power_off_enabled";

    private CarKeyPowerOffUtil() {
    }

    private static SharedPreferences preferences() {
        return BaseCommonContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setPowerOffEnabled(boolean enabled) {
        LogC.info(TAG, "setPowerOffEnabled " + enabled);
        preferences().edit().putBoolean(KEY_ENABLED, enabled).apply();
        if (enabled) {
            PowerOffSwipeCardsUtils.setPowerOffSupported(true);
        }
    }

    public static void setPowerOffState(boolean enabled) {
        setPowerOffEnabled(enabled);
    }

    public static boolean isCarKeyPowerOffEnabled() {
        return preferences().getBoolean(KEY_ENABLED, false);
    }

    public static boolean isPowerOffCarKeyEnabled() {
        return isCarKeyPowerOffEnabled();
    }

    public static boolean checkSupportPowerOffFromCache() {
        return isCarKeyPowerOffEnabled();
    }

    /**
     * Tells the power-off swipe service that a car key needs it. Nothing is asked of a server, so
     * needCheckCache changes nothing.
     */
    public static void queryAndUpdateShutdownFlag(boolean needCheckCache) {
        if (isCarKeyPowerOffEnabled()) {
            PowerOffSwipeCardsUtils.setPowerOffSupported(true);
        }
        LogC.info(TAG, "queryAndUpdateShutdownFlag, enabled: " + isCarKeyPowerOffEnabled());
    }

    /** The scene handed to the power-off card choice, which only logs it. */
    public static String getPowerOffSceneInfo() {
        return "powerOff|carKeyEnabled=" + isCarKeyPowerOffEnabled();
    }

    public static void coldBootQueryPowerOffControl() {
        queryAndUpdateShutdownFlag(false);
    }
}
