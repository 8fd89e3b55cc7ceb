/*
 * Triggers a scroll-type haptic effect through a platform vibrator class that is found and called
 * only by reflection, so this code still loads where that class is absent. The class is resolved
 * once in the static block, and one instance of it is created lazily and then shared. vibrator()
 * runs doVibrate, which first asks isHwVibratorSupported whether the type is supported and only
 * then invokes the setter. Reflection errors are logged and turn into a false result instead of
 * being thrown.
 */
package com.huawei.support.widget;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwVibrateUtil {
    private static final String TAG = "HwVibrateUtil";

    private static final String VIBRATOR_TIME_SCROLL = "haptic.control.time_scroll";

    /**
     * Volatile so that the double-checked locking in getVibratorEx hands other threads a fully
     * constructed instance.
     */
    private static volatile Object vibratorEx = null;

    private static Class<?> vibratorExClass = null;

    static {
        // Stays null if the class cannot be found; the methods below check this and return false
        // or null.
        try {
            vibratorExClass = Class.forName("com.huawei.android.os.VibratorEx");
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, " VibratorEx init failed.");
        }
    }

    HwVibrateUtil() {}

    public boolean vibrator() {
        return doVibrate(VIBRATOR_TIME_SCROLL);
    }

    private static boolean isHwVibratorSupported(String type) {
        if (vibratorExClass == null) {
            return false;
        }

        if (getVibratorEx() == null) {
            return false;
        }

        // Stays false when the lookup or call throws, so an error reads as unsupported.
        boolean isSupport = false;
        try {
            Method method = vibratorExClass.getMethod("isSupportHwVibrator", new Class<?>[] {String.class});
            isSupport = (Boolean) method.invoke(getVibratorEx(), type);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            Log.e(TAG, " Call isSupportHwVibrator exception.");
        }

        return isSupport;
    }

    private static boolean doVibrate(String type) {
        if (vibratorExClass == null) {
            return false;
        }

        boolean status = false;
        if (isHwVibratorSupported(type)) {
            try {
                Method method = vibratorExClass.getMethod("setHwVibrator", new Class<?>[] {String.class});
                method.invoke(getVibratorEx(), type);
                Log.i(TAG, " Invoke vibrate ex, type: " + type);
                status = true;
            } catch (NoSuchMethodException e) {
                Log.e(TAG, " Call doVibrateEx NoSuchMethodException Exception.");
            } catch (IllegalAccessException e) {
                Log.e(TAG, " Call doVibrateEx IllegalAccessException Exception.");
            } catch (InvocationTargetException e) {
                Log.e(TAG, " Call doVibrateEx InvocationTargetException Exception.");
            }
        }
        return status;
    }

    private static Object getVibratorEx() {
        if (vibratorExClass == null) {
            return null;
        }
        if (vibratorEx == null) {
            synchronized (HwVibrateUtil.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one instance.
                if (vibratorEx == null) {
                    try {
                        // On failure the field stays null, so the next call tries again.
                        vibratorEx = vibratorExClass.newInstance();
                    } catch (IllegalAccessException | InstantiationException exception) {
                        Log.e(TAG, " VibratorEx not exist.");
                    }
                }
            }
        }
        return vibratorEx;
    }
}
