/*
 * Forwards view blur operations to the platform blur engine: adding and removing blur targets,
 * enabling blur per view, drawing, blurring a bitmap and asking whether blur is shown. When
 * RomVersionUtil.isNewHonorApi() is false, each method calls the linked HwBlurEngine directly.
 * Otherwise it fetches the com.hihonor engine instance through getUKeyManager and invokes the
 * same-named method by reflection. No state is kept here, so the instance is looked up again on
 * every call. Reflective calls that return null fall back to null or false.
 */
package com.huawei.wallet.platform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

import huawei.android.widget.effect.engine.HwBlurEngine;

public class HwBlurEngineReflectUtil {
    public static final String TAG = "HwBlurEngineReflectUtil";

    /**
     * getUKeyManager
     *
     * @return HwBlurEngine instance
     */
    public static Object getUKeyManager() {
        Object reflectUKeyManager = null;
        LogC.info(TAG, "[getInstance][in]");
        reflectUKeyManager = ReflectionUtils.invokeStaticMethod(
                "com.hihonor.android.widget.effect.engine.HwBlurEngine", "getInstance");
        return reflectUKeyManager;
    }

    /**
     * removeBlurTarget
     *
     * @param view
     */
    public static void removeBlurTarget(View view) {
        LogC.info(TAG, "[removeBlurTargetView][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[removeBlurTargetView][notry]");
            HwBlurEngine.getInstance().removeBlurTargetView(view);
        } else {
            LogC.info(TAG, "[removeBlurTargetView][isry]");
            // No result is read, so the caller cannot see whether the reflective call succeeded.
            ReflectionUtils.invokeMethod(getUKeyManager(),
                    "com.hihonor.android.widget.effect.engine.HwBlurEngine", "removeBlurTargetView",
                    view);
        }
    }

    /**
     * addBlurTarget
     *
     * @param view
     */
    public static void addBlurTarget(View view) {
        LogC.info(TAG, "[addBlurTargetView][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[addBlurTargetView][notry]");
            // The blur type is fixed to LightBlurWithGray; callers cannot choose another.
            HwBlurEngine.getInstance().addBlurTargetView(view, HwBlurEngine.BlurType.LightBlurWithGray);
        } else {
            LogC.info(TAG, "[addBlurTargetView][isry]");
            ReflectionUtils
                    .invokeMethod(getUKeyManager(),
                            "com.hihonor.android.widget.effect.engine.HwBlurEngine",
                            "addBlurTargetView", view,
                            ReflectionUtils.getEnumValue(
                                    "com.hihonor.android.widget.effect.engine.HwBlurEngine$BlurType",
                                    "LightBlurWithGray"));
        }
    }

    /**
     * setTargetViewBlurEnable2
     *
     * @param targetView
     * @param enable
     */
    public static void setTargetViewBlurEnable2(View targetView, boolean enable) {
        LogC.info(TAG, "[setTargetViewBlurEnable][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setTargetViewBlurEnable][notry]");
            HwBlurEngine.getInstance().setTargetViewBlurEnable(targetView, enable);
        } else {
            LogC.info(TAG, "[setTargetViewBlurEnable][isry]");
            // Nothing is returned or checked on this path.
            ReflectionUtils.invokeMethod(getUKeyManager(),
                    "com.hihonor.android.widget.effect.engine.HwBlurEngine",
                    "setTargetViewBlurEnable", targetView, enable);
        }
    }

    /**
     * draw
     *
     * @param canvas
     * @param curView
     */
    public static void draw2(Canvas canvas, View curView) {
        LogC.info(TAG, "[draw][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[draw][notry]");
            HwBlurEngine.getInstance().draw(canvas, curView);
        } else {
            LogC.info(TAG, "[draw][isry]");
            ReflectionUtils.invokeMethod(getUKeyManager(),
                    "com.hihonor.android.widget.effect.engine.HwBlurEngine", "draw", canvas, curView);
        }
    }

    /**
     * blur
     *
     * @param bitmap
     * @param radius
     * @param degration
     * @return blurred bitmap, or null if the reflective call returned nothing
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int degration) {
        LogC.info(TAG, "[blur][in]");
        // Stays null only on the reflective path with a null result; the direct path assigns
        // whatever HwBlurEngine.blur returns.
        Bitmap blur = null;
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[blur][notry]");
            // A static call that needs no engine instance, so the reflective branch also uses a
            // static invocation.
            blur = HwBlurEngine.blur(bitmap, radius, degration);
        } else {
            Object rBlur = ReflectionUtils.invokeStaticMethod(
                    "com.hihonor.android.widget.effect.engine.HwBlurEngine", "blur", bitmap,
                    radius, degration);
            // Null is returned as is instead of being cast, so callers must handle a null bitmap.
            if (rBlur == null) {
                LogC.error(TAG, "[blur][blur == null]");
                return null;
            }
            LogC.info(TAG, "[blur]" + rBlur);
            blur = (Bitmap) rBlur;
        }
        return blur;
    }

    /**
     * isShowHwBlur
     *
     * @param blurView
     * @return whether the blur is shown
     */
    public static boolean isShowHwBlur2(View blurView) {
        boolean isShowHwBlur = false;
        LogC.info(TAG, "[isShowHwBlur][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[isShowHwBlur][notry]");
            isShowHwBlur = HwBlurEngine.getInstance().isShowHwBlur(blurView);
        } else {
            Object rIsShowHwBlur = ReflectionUtils
                    .invokeMethod(getUKeyManager(),
                            "com.hihonor.android.widget.effect.engine.HwBlurEngine", "isShowHwBlur",
                            blurView);
            // A null reflective result counts as not shown, the same as the default false.
            if (rIsShowHwBlur == null) {
                LogC.error(TAG, "[isShowHwBlur][isShowHwBlur == null]");
                return false;
            }
            LogC.info(TAG, "[isShowHwBlur]" + rIsShowHwBlur);
            // Unboxing assumes the reflective call returned a Boolean.
            isShowHwBlur = (boolean) rIsShowHwBlur;
        }
        return isShowHwBlur;
    }
}
