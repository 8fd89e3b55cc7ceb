/*
 * Triggers device haptic effects through a vibrator class loaded by reflection, whose name comes
 * from VibratorExUtil. The class is resolved once in the static block, and one shared instance is
 * created lazily. doVibrateEx asks isSupportVibrate before calling the vibrate method. So the
 * methods return false or null when the class, instance or method is unavailable.
 */
package com.huawei.wallet.pass.membership.common.scan;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.VibratorExUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VibrateUtil {

    public static final String TAG = "VibrateUtil";

    public static final String SCROLL_VIBRATE_TYPE = "haptic.control.time_scroll";

    /**
     * Null when the class could not be found. Each method then returns false or null at once.
     */
    public static Class<?> vibratorExClass = null;

    /**
     * volatile so that the double-checked creation in getVibratorEx hands other threads a fully
     * built instance.
     */
    public static volatile Object vibratorEx = null;

    public static final Object LOCK = new Object();

    static {
        try {
            vibratorExClass = Class.forName(VibratorExUtil.getVibratorExClassName());
        } catch (ClassNotFoundException exception) {
            LogC.error(TAG, "VibratorEx init failed", false);
        }
    }

    public static Object getVibratorEx() {
        if (vibratorExClass == null) {
            return null;
        }
        // Checked again inside the lock, so two threads racing here create only one instance. A
        // failed creation leaves it null, and the next call tries again.
        if (vibratorEx == null) {
            synchronized (LOCK) {
                if (vibratorEx == null) {
                    try {
                        vibratorEx = vibratorExClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException exception) {
                        LogC.error(TAG, "getVibratorEx not exist", false);
                    }
                }
            }
        }
        return vibratorEx;
    }

    public static boolean isSupportVibrate(String type) {
        if (vibratorExClass == null) {
            return false;
        }
        if (getVibratorEx() == null) {
            return false;
        }
        Object result;
        boolean isSupportVibrate = false;
        try {
            Method method = vibratorExClass.getMethod("isSupportHwVibrator", String.class);
            result = method.invoke(getVibratorEx(), type);
            // A result that is not a Boolean counts as unsupported.
            if (result instanceof Boolean) {
                isSupportVibrate = (Boolean) result;
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {
            LogC.error(TAG, "isSupportHwVibrator Call isSupportHwVibrator exception", false);
        }
        return isSupportVibrate;
    }

    public static boolean doVibrateEx(String type) {
        if (vibratorExClass == null) {
            return false;
        }
        boolean isVibrate = false;
        // Returns true once the vibrate call returns without an exception. An unsupported type
        // returns false without making the call.
        if (isSupportVibrate(type)) {
            try {
                Method method = vibratorExClass.getMethod("setHwVibrator", String.class);
                method.invoke(getVibratorEx(), type);
                isVibrate = true;
                LogC.infoWithFlag(TAG, "vibrator invoke vibrate ex type : " + type, false);
            } catch (NoSuchMethodException exception) {
                LogC.error(TAG, "vibrator Call doVibrateEx NoSuchMethodException Exception", false);
            } catch (IllegalAccessException exception) {
                LogC.error(TAG, "vibrator IllegalAccessException Exception", false);
            } catch (InvocationTargetException exception) {
                LogC.error(TAG, "vibrator InvocationTargetException Exception", false);
            }
        }
        return isVibrate;
    }

    /**
     * Instance method that plays the scroll haptic type through the static path.
     */
    public boolean vibrateScroll() {
        return doVibrateEx(SCROLL_VIBRATE_TYPE);
    }
}
