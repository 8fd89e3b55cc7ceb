/*
 * Looks up, through reflection, a vendor LayoutParamsEx class that wraps
 * WindowManager.LayoutParams. It caches the class's constructor and its addHwFlags and
 * clearHwFlags methods, each taking one int. The lookup runs once, in the constructor. Any member
 * that cannot be found stays null, so users must check for null. newLayoutParamsEx wraps a
 * LayoutParams in a new instance, or returns null when the constructor is missing or the call
 * fails.
 */
package com.huawei.petalpay;

import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class LayoutParamsExReflector {
    public Method addHwFlagsMethod = null;
    public Method clearHwFlagsMethod = null;
    public Constructor<?> constructor;

    public static final class InstanceHolder {
        public static final LayoutParamsExReflector INSTANCE = new LayoutParamsExReflector();
    }

    public LayoutParamsExReflector() {
        // When the class cannot be loaded, all three cached members stay null and
        // newLayoutParamsEx returns null.
        Class<?> layoutParamsEx = ReflectUtil2.forName("com.huawei.android.view.LayoutParamsEx");
        if (layoutParamsEx == null) {
            PetalPayLogger.log("Reflective class com.huawei.android.view.LayoutParamsEx failed.", false);
        } else {
            try {
                // A constructor lookup failure is only logged; the method lookups below still run
                // independently.
                constructor =
                        layoutParamsEx.getDeclaredConstructor(WindowManager.LayoutParams.class);
            } catch (NoSuchMethodException ignore) {
                PetalPayLogger.info("layoutParamsEx.getDeclaredConstructor failed. NoSuchMethodException");
            } catch (SecurityException ignore) {
                PetalPayLogger.info("layoutParamsEx.getDeclaredConstructor failed. SecurityException");
            }

            // Each one-element array describes the single int parameter of its method.
            Class<?>[] addClasses = new Class<?>[1];
            Class<?>[] clearClasses = new Class<?>[1];
            addClasses[0] = int.class;
            clearClasses[0] = int.class;
            addHwFlagsMethod = ReflectUtil2.getDeclaredMethod(layoutParamsEx, "addHwFlags", addClasses);
            clearHwFlagsMethod = ReflectUtil2.getDeclaredMethod(layoutParamsEx, "clearHwFlags", clearClasses);
            PetalPayLogger.log("Reflective class com.huawei.android.view.LayoutParamsEx ok", false);
        }
    }

    /**
     * newLayoutParamsEx
     *
     * @param lp lp
     * @return LayoutParamsEx
     */
    public Object newLayoutParamsEx(WindowManager.LayoutParams lp) {
        if (constructor == null) {
            return null;
        }
        Object layoutParamsEx = null;
        try {
            // Any reflective failure, including an exception thrown inside the constructor, is
            // logged and yields null.
            layoutParamsEx = constructor.newInstance(lp);
        } catch (IllegalAccessException ignore) {
            PetalPayLogger.info("new LayoutParamsEx instance failed, IllegalAccessException");
        } catch (IllegalArgumentException ignore) {
            PetalPayLogger.info("new LayoutParamsEx instance failed, IllegalArgumentException");
        } catch (InstantiationException ignore) {
            PetalPayLogger.info("new LayoutParamsEx instance failed, IllegalArgumentException");
        } catch (InvocationTargetException ignore) {
            PetalPayLogger.info("new LayoutParamsEx instance failed, IllegalArgumentException");
        }
        return layoutParamsEx;
    }
}
