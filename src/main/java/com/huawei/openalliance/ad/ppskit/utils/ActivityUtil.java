package com.huawei.openalliance.ad.ppskit.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings of the kit's own screens.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /**
     * Lays the activity's window out around the display cutout in the given mode, one of the
     * {@code WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*} values (3: always).
     */
    public static void applyWindowStyle(Activity activity, int cutoutMode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = cutoutMode;
        window.setAttributes(params);
    }
}
