/*
 * Marks a window as secure or not in two ways: through a LayoutParams extension class reached by
 * reflection, and through the standard Window flags. The constructor resolves that class, its
 * LayoutParams constructor and its addHwFlags and clearHwFlags methods once, and getInstance keeps
 * one instance using double-checked locking. setSecure wraps the window's current attributes in
 * the extension object to add or clear HW_FLAG_LOW and HW_FLAG_HIGH. It then separately adds or
 * clears HW_FLAG_HIGH with Window.addFlags or clearFlags.
 */
package com.huawei.wallet.utils;

import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.HwSecureScreenReflectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwSecureScreen {
    /**
     * The class name is taken from HwSecureScreenReflectUtil when this class loads; if it does not
     * resolve, the constructor returns early and all reflective members stay null.
     */
    public static final String REFLECT_CLASS_NAME = HwSecureScreenReflectUtil.getLayoutParamsExName();
    public static final String ADD_HW_FLAGS_METHOD = "addHwFlags";
    public static final String CLEAR_HW_FLAGS_METHOD = "clearHwFlags";
    public static final int HW_FLAG_LOW = 4096;
    public static final int HW_FLAG_HIGH = 8192;
    public static final byte[] LOCK = new byte[0];
    public static volatile HwSecureScreen instance = null;
    /**
     * Resolved once in the constructor; if it stays null, createLayoutParamsEx returns null for
     * every call.
     */
    public Constructor<?> layoutParamsConstructor;
    public Method addHwFlagsMethod = null;
    public Method clearHwFlagsMethod = null;

    public HwSecureScreen() {
        Class layoutParamsEx = ReflectionUtils.forName(REFLECT_CLASS_NAME);
        if (layoutParamsEx == null) {
            LogC.logTrace("HwSecureScreen", "Reflective class " + REFLECT_CLASS_NAME + " failed.", false);
            return;
        }

        try {
            // A missing constructor is logged, but the method lookups below still run.
            layoutParamsConstructor = layoutParamsEx.getDeclaredConstructor(WindowManager.LayoutParams.class);
        } catch (NoSuchMethodException exception) {
            LogC.logError("HwSecureScreen", "layoutParamsEx.getDeclaredConstructor failed. NoSuchMethodException", false);
        } catch (SecurityException exception) {
            LogC.logError("HwSecureScreen", "layoutParamsEx.getDeclaredConstructor failed. SecurityException", false);
        }
        addHwFlagsMethod = ReflectionUtils.getMethod(layoutParamsEx, ADD_HW_FLAGS_METHOD, int.class);
        clearHwFlagsMethod = ReflectionUtils.getMethod(layoutParamsEx, CLEAR_HW_FLAGS_METHOD, int.class);
        LogC.logTrace("HwSecureScreen", "Reflective class " + REFLECT_CLASS_NAME + " ok", false);
    }

    /**
     * get HwSecureScreen instance
     *
     * @return HwSecureScreen Instance
     */
    public static HwSecureScreen getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HwSecureScreen();
                }
            }
        }
        return instance;
    }

    /**
     * set secure by flag
     *
     * @param view     view
     * @param isSecure isSecure
     */
    public static void applySecureFlag(Window view, boolean isSecure) {
        if (view == null) {
            return;
        }
        // HW_FLAG_HIGH is applied with the standard Window flag API regardless of whether the
        // reflection lookups succeeded.
        if (isSecure) {
            view.addFlags(HW_FLAG_HIGH);
        } else {
            view.clearFlags(HW_FLAG_HIGH);
        }
    }

    /**
     * set secure
     *
     * @param window   window
     * @param isSecure isSecure
     */
    public static void setSecure(Window window, boolean isSecure) {
        if (window == null) {
            return;
        }
        // The reflective flags go on the attributes first, then the plain Window flag; the first
        // call to getInstance performs the reflection lookups.
        getInstance().applyHwFlags(window, isSecure);
        applySecureFlag(window, isSecure);

    }

    public final void applyAddHwFlags(@NonNull WindowManager.LayoutParams params) {
        // Both flags go through the same wrapper built around params.
        Object param = createLayoutParamsEx(params);
        ReflectionUtils.invoke(param, addHwFlagsMethod, HW_FLAG_LOW);
        ReflectionUtils.invoke(param, addHwFlagsMethod, HW_FLAG_HIGH);
    }

    public final void applyClearHwFlags(@NonNull WindowManager.LayoutParams params) {
        Object param = createLayoutParamsEx(params);
        ReflectionUtils.invoke(param, clearHwFlagsMethod, HW_FLAG_LOW);
        ReflectionUtils.invoke(param, clearHwFlagsMethod, HW_FLAG_HIGH);
    }

    public final Object createLayoutParamsEx(@NonNull WindowManager.LayoutParams params) {
        if (layoutParamsConstructor == null) {
            return null;
        }
        try {
            // A new wrapper is created on every add or clear call.
            return layoutParamsConstructor.newInstance(params);
        } catch (IllegalAccessException exception) {
            LogC.logError("HwSecureScreen", "new LayoutParamsEx instance failed, IllegalAccessException", false);
        } catch (IllegalArgumentException | InstantiationException | InvocationTargetException exception) {
            LogC.logError("HwSecureScreen", "new LayoutParamsEx instance failed, IllegalArgumentException", false);
        }
        return null;
    }

    public final void applyHwFlags(Window window, boolean isSecure) {
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A window without attributes is left untouched by the reflective step; setSecure still
        // applies the plain Window flag afterwards.
        if (layoutParams == null) {
            return;
        }
        if (isSecure) {
            applyAddHwFlags(layoutParams);
        } else {
            applyClearHwFlags(layoutParams);
        }
    }

    // Other names: prepare the reflection once, and mark a window secure.
    public static HwSecureScreen init() { return getInstance(); }
    public static HwSecureScreen initSecureScreen() { return getInstance(); }
    public static void setSecureScreen(Window window, boolean isSecure) { setSecure(window, isSecure); }
    public static void setSecureFlag(Window window, boolean isSecure) { setSecure(window, isSecure); }
    public static void setSecureWindow(Window window, boolean isSecure) { setSecure(window, isSecure); }
}
