/*
 * Applies window and view blur through one of two APIs, choosing per call by
 * PetalPayPhoneDeviceUtil.isNewHonorApi(): the directly linked WindowManagerEx and ViewEx classes,
 * or reflective calls into the com.hihonor.android.view classes. getLIGHT and getDARK yield style
 * values that setBlurStyle takes as its mode, while getBlurFeatureEnabled and setBlurEnabled query
 * and toggle blur support. The class keeps no state, and each method repeats the device check
 * itself. On the reflective path, a null lookup becomes a fallback value (-1 or false), and a
 * checked reflection failure is logged rather than thrown.
 */
package com.huawei.petalpay.usercommon.ui.widget.custom;

import android.view.View;
import android.view.WindowManager;

import com.huawei.android.view.ViewEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.util.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static and the only field is a constant, so the methods need no instance and no
 * call order.
 */
public class BlurUtil {
    /**
     * The fully qualified class name, used as the log tag for the reflection failures caught in
     * setBlurStyle.
     */
    private static final String TAG = BlurUtil.class.getName();
    /**
     * get  lIGHT blur mode.
     *
     * @return mode
     */
    public static int getLIGHT() {
        // When isNewHonorApi() is false, a fixed style value of 2 is returned with no reflection;
        // getDARK uses 6 in the same place.
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return 2;
        }
        Object thickLight = ReflectionUtils.getStaticFieldObj(
                "com.hihonor.android.view."
                        + "WindowManagerEx$LayoutParamsEx",
                "STYLE_CARD_THICK_LIGHT");
        // If the reflective read of STYLE_CARD_THICK_LIGHT returns null, the result is -1;
        // otherwise the boxed field value is unboxed to int.
        if (thickLight == null) {
            return -1;
        } else {
            return (int) thickLight;
        }
    }

    /**
     * get dark blur mode.
     *
     * @return mode
     */
    public static int getDARK() {
        // This mirrors getLIGHT, with 6 as the fixed value and STYLE_CARD_THICK_DARK as the field
        // that is read.
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return 6;
        }
        Object thickDark = ReflectionUtils.getStaticFieldObj(
                "com.hihonor.android.view."
                        + "WindowManagerEx$LayoutParamsEx",
                "STYLE_CARD_THICK_DARK");
        if (thickDark == null) {
            return -1;
        } else {
            return (int) thickDark;
        }
    }

    /**
     * getBlurFeatureEnabled.
     *
     * @return mode
     */
    public static boolean getBlurFeatureEnabled() {
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return WindowManagerEx.getBlurFeatureEnabled();
        }

        Object  obj = ReflectionUtils.invokeStaticMethod(
                "com.hihonor.android.view."
                        + "WindowManagerEx", "getBlurFeatureEnabled");
        // A null reflective result counts as blur not supported, so callers get false rather than
        // an exception.
        if (obj == null){
            return false;
        }else {
            return (boolean) obj;
        }
    }

    /**
     * setBlurEnabled.
     *
     * @param view view
     * @param enabled enabled
     */
    public static void setBlurEnabled(View view, boolean enabled) {
        // The reflective branch discards the return value of invokeStaticMethod, so this method
        // does not report whether blur was actually toggled.
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            ViewEx.setBlurEnabled(view, enabled);
        } else {
            ReflectionUtils.invokeStaticMethod(
                    "com.hihonor.android.view."
                            + "ViewEx", "setBlurEnabled",
                    view,
                    enabled);
        }
    }

    /**
     * setBlurStyle.
     *
     * @param layoutParams layoutParams
     * @param mode mode
     */
    public static void setBlurStyle(WindowManager.LayoutParams layoutParams, int mode) {
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            // The flag is added before the style is set; the reflective branch below keeps the
            // same order.
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.addHwFlags(0x02000000);
            layoutParamsEx.setBlurStyle(mode);
        } else {
            try {
                // The reflective path repeats the same steps: build a LayoutParamsEx from
                // layoutParams through its (WindowManager.LayoutParams) constructor, add a flag,
                // then call setBlurStyle(mode).
                Class<?> layoutParamsExCls = Class.forName(
                        "com.hihonor.android.view."
                                + "WindowManagerEx$LayoutParamsEx");
                Constructor<?> layoutParamsExConstructor
                        = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObject = layoutParamsExConstructor
                        .newInstance(layoutParams);

                Method addHwFlagsMethod = layoutParamsExCls
                        .getMethod("addHwFlags", int.class);
                Object flagBlurBehind = ReflectionUtils.getObjectFieldObj(
                        "com.hihonor.android.view."
                                + "WindowManagerEx$LayoutParamsEx",
                        "FLAG_BLUR_BEHIND");
                // When FLAG_BLUR_BEHIND reads as null, the flag falls back to the literal
                // 0x02000000 that the direct branch uses.
                if (flagBlurBehind != null) {
                    addHwFlagsMethod.invoke(layoutParamsExObject, flagBlurBehind);
                }else {
                    addHwFlagsMethod.invoke(layoutParamsExObject, 0x02000000);
                }


                Method setBlurStyleMethod = layoutParamsExCls
                        .getMethod("setBlurStyle", int.class);
                setBlurStyleMethod.invoke(layoutParamsExObject, mode);
            } catch (InstantiationException e) {
                LogPetalPay.error(TAG, "InstantiationException");
            } catch (InvocationTargetException e) {
                LogPetalPay.error(TAG, "InvocationTargetException");
            } catch (NoSuchMethodException e) {
                LogPetalPay.error(TAG, "NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogPetalPay.error(TAG, "IllegalAccessException");
            } catch (ClassNotFoundException e) {
                LogPetalPay.error(TAG, "ClassNotFoundException");
            }
        }

    }
}
