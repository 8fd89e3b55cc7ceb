/*
 * Sets or clears two secure-screen flags on a window's layout params through a LayoutParamsEx
 * class found by reflection. A single lazily created instance looks up the class, its constructor
 * taking WindowManager.LayoutParams, and the addHwFlags and clearHwFlags methods once, then keeps
 * them in fields. setHwSecureFlag wraps the window's current attributes in a new LayoutParamsEx
 * and invokes add or clear with 4096 and then 8192. When the class can't be loaded, the
 * constructor stays null and newLayoutParamsEx returns null.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwSecureScreen {
    public static final String ADDHWFLAGS = "addHwFlags";
    public static final String CLEARHWFLAGS = "clearHwFlags";
    public static final String COM_HUAWEI_ANDROID_VIEW_LAYOUTPARAMSEX = UIUtil.LAYOUTPARAMSEX_CLASSNAME;
    public static final int FLAG_SECURE_SCREENCAP = 8192;
    public static final int FLAG_SECURE_SCREENSHOT = 4096;
    private static final byte[] SYNC_LOCK = new byte[0];
    private static final String TAG = "HwSecureScreen";
    /**
     * volatile lets other threads see the fully built instance after the unlocked first null
     * check.
     */
    private static volatile HwSecureScreen instance = null;
    private Method addHwFlags = null;
    private Constructor<?> constructor;
    private Method clearHwFlags = null;

    /**
     * The lookups are independent: a failed constructor lookup is logged, and the two methods are
     * still looked up afterwards.
     */
    private HwSecureScreen() {
        Class<?> layoutParamsEx = ReflectionUtils.getClass(COM_HUAWEI_ANDROID_VIEW_LAYOUTPARAMSEX);
        if (layoutParamsEx == null) {
            LogPetalPay.warn(TAG, "Reflective class " + COM_HUAWEI_ANDROID_VIEW_LAYOUTPARAMSEX + " failed.", false);
            return;
        }
        try {
            this.constructor = layoutParamsEx.getDeclaredConstructor(WindowManager.LayoutParams.class);
        } catch (NoSuchMethodException e) {
            LogPetalPay.error(TAG, "layoutParamsEx.getDeclaredConstructor failed. NoSuchMethodException", false);
        } catch (SecurityException e) {
            LogPetalPay.error(TAG, "layoutParamsEx.getDeclaredConstructor failed. SecurityException", false);
        }
        this.addHwFlags = ReflectionUtils.getMethod(layoutParamsEx, "addHwFlags", Integer.TYPE);
        this.clearHwFlags = ReflectionUtils.getMethod(layoutParamsEx, "clearHwFlags", Integer.TYPE);
        LogPetalPay.warn(TAG, "Reflective class " + COM_HUAWEI_ANDROID_VIEW_LAYOUTPARAMSEX + " ok", false);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static HwSecureScreen getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new HwSecureScreen();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the constructor wasn't found or the construction throws one of the caught
     * exceptions, and logs each failure.
     */
    private Object newLayoutParamsEx(@NonNull WindowManager.LayoutParams layoutParams) {
        Constructor<?> constructor = this.constructor;
        if (constructor == null) {
            return null;
        }
        try {
            return constructor.newInstance(layoutParams);
        } catch (IllegalAccessException e) {
            LogPetalPay.error(TAG, "new LayoutParamsEx instance failed, IllegalAccessException", false);
            return null;
        } catch (IllegalArgumentException | InstantiationException | InvocationTargetException e) {
            LogPetalPay.error(TAG, "new LayoutParamsEx instance failed, IllegalArgumentException", false);
            return null;
        }
    }

    private void addHwSecureScreenFlag(@NonNull WindowManager.LayoutParams layoutParams) {
        Object layoutParamsEx = newLayoutParamsEx(layoutParams);
        // Passes FLAG_SECURE_SCREENSHOT (4096) and then FLAG_SECURE_SCREENCAP (8192) as two
        // separate calls.
        ReflectionUtils.invoke(layoutParamsEx, this.addHwFlags, 4096);
        ReflectionUtils.invoke(layoutParamsEx, this.addHwFlags, 8192);
    }

    private void clearHwSecureScreenFlag(@NonNull WindowManager.LayoutParams layoutParams) {
        Object layoutParamsEx = newLayoutParamsEx(layoutParams);
        ReflectionUtils.invoke(layoutParamsEx, this.clearHwFlags, 4096);
        ReflectionUtils.invoke(layoutParamsEx, this.clearHwFlags, 8192);
    }

    /**
     * Does nothing when the window or its attributes are null; true adds both flags and false
     * clears both.
     */
    public void setHwSecureFlag(Window window, boolean isSecure) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) {
            return;
        }
        if (isSecure) {
            addHwSecureScreenFlag(attributes);
        } else {
            clearHwSecureScreenFlag(attributes);
        }
    }
}
