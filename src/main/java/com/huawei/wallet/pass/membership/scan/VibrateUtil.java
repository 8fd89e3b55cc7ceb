/*
 * Triggers a named haptic effect through a vibrator class that is reached only by reflection, so
 * this code still loads and runs where that class is absent. The class is looked up once in a
 * static block, and one shared instance is created lazily under a lock. vibrator() first asks that
 * instance whether the effect type is supported and only then requests it, returning true only if
 * the request call completes without a reflection error.
 */
package com.huawei.wallet.pass.membership.scan;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VibrateUtil {
    /**
     * Stays null when the class is not found, and then every method returns false or null.
     */
    private static Class<?> vibratorExClass;

    /**
     * volatile so that the double-checked creation in getVibratorEx hands other threads the fully
     * built instance.
     */
    private static volatile Object vibratorEx;

    static {
        try {
            vibratorExClass = Class.forName("com.huawei.android.os.VibratorEx");
        } catch (ClassNotFoundException exception) {
            LogC.e("VibrateUtil", "VibratorEx init failed", false);
        }
    }

    /**
     * Guards the one-time creation of vibratorEx.
     */
    private static Object lock = new Object();

    /**
     * Returns true only when the scroll effect was actually requested.
     */
    public boolean vibrator() {
        return doVibrateEx("haptic.control.time_scroll");
    }

    /**
     * A non-Boolean result or any reflection error counts as unsupported.
     */
    private static boolean isHwVibrateSupported(String type) {
        if (null == vibratorExClass) {
            return false;
        }

        if (getVibratorEx() == null) {
            return false;
        }

        boolean isSupported = false;
        try {
            // The method is looked up again on every call, not cached.
            Method isSupportHwVibrator = vibratorExClass.getMethod("isSupportHwVibrator", String.class);
            Object result = isSupportHwVibrator.invoke(getVibratorEx(), new Object[] {type});
            if (result instanceof Boolean) {
                isSupported = (boolean) result;
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException except) {
            LogC.e("VibrateUtil", "isSupportHwVibrator Call isSupportHwVibrator exception", false);
        }

        return isSupported;
    }

    private static boolean doVibrateEx(String type) {
        if (null == vibratorExClass) {
            return false;
        }

        boolean ret = false;

        // The effect is requested only after the support check passes, so unsupported types never
        // reach setHwVibrator.
        if (isHwVibrateSupported(type)) {
            try {
                Method setHwVibrator = vibratorExClass.getMethod("setHwVibrator", String.class);
                setHwVibrator.invoke(getVibratorEx(), new Object[] {type});
                LogC.i("VibrateUtil", "vibrator invoke vibrate ex type : " + type, false);
                ret = true;
            } catch (NoSuchMethodException except) {
                LogC.e("VibrateUtil", "vibrator Call doVibrateEx NoSuchMethodException Exception", false);
            } catch (IllegalAccessException except) {
                LogC.e("VibrateUtil", "vibrator IllegalAccessException Exception", false);
            } catch (InvocationTargetException except) {
                LogC.e("VibrateUtil", "vibrator InvocationTargetException Exception", false);
            }
        }

        return ret;
    }

    private static Object getVibratorEx() {
        if (null == vibratorExClass)  {
            // vibratorExClass is null here, so this returns null.
            return vibratorExClass;
        }

        if (vibratorEx == null) {
            synchronized (lock) {
                if (vibratorEx == null) {
                    try {
                        // Needs an accessible no-argument constructor; if creation fails the field
                        // stays null and the next call tries again.
                        vibratorEx = vibratorExClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException except) {
                        LogC.e("VibrateUtil", "getVibratorEx not exist", false);
                    }
                }
            }
        }

        return vibratorEx;
    }
}
