/*
 * Applies window blur and side-display options and supplies blur style numbers, with each method
 * taking one of two paths set by RomVersionUtil.isNewHonorApi(). When the flag is false, it calls
 * the linked com.huawei WindowManagerEx API or returns a fixed number. When it is true, it reaches
 * the com.hihonor WindowManagerEx by reflection and reads values from its LayoutParamsEx
 * constants. The setters wrap the caller's WindowManager.LayoutParams in a LayoutParamsEx and call
 * methods on that wrapper. A reflection failure in a setter is logged and swallowed, and the
 * remaining steps are skipped.
 */
package com.huawei.platform;

import android.util.Log;
import android.view.WindowManager;

import com.huawei.android.view.WindowManagerEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowManagerExReflectUtil {
    private static final String TAG = "WindowManagerEx";

    /**
     * On the reflective path a null result gives false; a non-null result is cast to Boolean.
     */
    public static boolean getBlurFeatureEnabled() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return WindowManagerEx.getBlurFeatureEnabled();
        }
        Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.WindowManagerEx", "getBlurFeatureEnabled");
        if (result == null) {
            return false;
        }
        return ((Boolean) result).booleanValue();
    }

    /**
     * The linked path returns a fixed 6. The reflective path reads STYLE_CARD_THICK_DARK and
     * returns -1 when that comes back null, so -1 can only come from the reflective path.
     */
    public static int getDARK() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return 6;
        }
        Object staticFieldObj = ReflectionUtils.getStaticFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx", "STYLE_CARD_THICK_DARK");
        if (staticFieldObj == null) {
            return -1;
        }
        return ((Integer) staticFieldObj).intValue();
    }

    /**
     * Same pattern as getDARK, with 2 on the linked path and STYLE_CARD_THICK_LIGHT on the
     * reflective path.
     */
    public static int getLIGHT() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return 2;
        }
        Object staticFieldObj = ReflectionUtils.getStaticFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx", "STYLE_CARD_THICK_LIGHT");
        if (staticFieldObj == null) {
            return -1;
        }
        return ((Integer) staticFieldObj).intValue();
    }

    /**
     * Same pattern as getDARK, with 100 on the linked path and STYLE_BACKGROUND_SMALL_LIGHT on the
     * reflective path.
     */
    public static int getSMALLLIGHT() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return 100;
        }
        Object staticFieldObj = ReflectionUtils.getStaticFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx", "STYLE_BACKGROUND_SMALL_LIGHT");
        if (staticFieldObj == null) {
            return -1;
        }
        return ((Integer) staticFieldObj).intValue();
    }

    /**
     * Adds the blur flag and then sets the style on the same wrapper. On the reflective path the
     * flag comes from FLAG_BLUR_BEHIND when it can be read; otherwise the same literal as the
     * linked path is used.
     */
    public static void setBlurStyle(WindowManager.LayoutParams layoutParams, int style) {
        if (!RomVersionUtil.isNewHonorApi()) {
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.addHwFlags(33554432);
            layoutParamsEx.setBlurStyle(style);
            return;
        }
        try {
            // The class, constructor and methods are all looked up by name. A missing one raises a
            // caught exception and nothing after it runs, so the style is never set when the flag
            // step fails.
            Class<?> cls = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
            Object paramsEx = cls.getConstructor(WindowManager.LayoutParams.class).newInstance(layoutParams);
            Method method = cls.getMethod("addHwFlags", Integer.TYPE);
            Object objectFieldObj = ReflectionUtils.getObjectFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx", "FLAG_BLUR_BEHIND");
            // Use the flag value directly when the field cannot be read
            if (objectFieldObj != null) {
                method.invoke(paramsEx, objectFieldObj);
            } else {
                method.invoke(paramsEx, 33554432);
            }
            // Runs only after the addHwFlags call has succeeded on the same wrapper instance.
            cls.getMethod("setBlurStyle", Integer.TYPE).invoke(paramsEx, Integer.valueOf(style));
        } catch (InstantiationException e) {
            Log.e(TAG, "InstantiationException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException");
        }
    }

    /**
     * The linked path sets side mode 1. The reflective path uses
     * LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS when it is readable.
     */
    public static void setDisplaySideMode(WindowManager.LayoutParams layoutParams) {
        if (!RomVersionUtil.isNewHonorApi()) {
            new WindowManagerEx.LayoutParamsEx(layoutParams).setDisplaySideMode(1);
            return;
        }
        try {
            Class<?> cls = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
            Object paramsEx = cls.getConstructor(WindowManager.LayoutParams.class).newInstance(layoutParams);
            Method method = cls.getMethod("setDisplaySideMode", Integer.TYPE);
            Object objectFieldObj = ReflectionUtils.getObjectFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx", "LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
            if (objectFieldObj != null) {
                method.invoke(paramsEx, objectFieldObj);
            } else {
                // Uses the same literal as the linked path, so both paths pass 1 when the constant
                // cannot be read.
                method.invoke(paramsEx, 1);
            }
        } catch (InstantiationException e) {
            Log.e(TAG, "InstantiationException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException");
        }
    }
}
