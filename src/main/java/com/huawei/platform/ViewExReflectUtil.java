/*
 * Turns blur on or off for a view, calling the linked com.huawei ViewEx directly, or the
 * com.hihonor ViewEx through a reflective static call when isNewHonorApi() holds.
 */
package com.huawei.platform;

import android.view.View;

import com.huawei.android.view.ViewEx;

public class ViewExReflectUtil {
    private static final String TAG = "ViewExReflectUtil";

    public static void setBlurEnabled(View view, boolean enabled) {
        if (!RomVersionUtil.isNewHonorApi()) {
            ViewEx.setBlurEnabled(view, enabled);
        } else {
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.ViewEx", "setBlurEnabled", view, Boolean.valueOf(enabled));
        }
    }
}
