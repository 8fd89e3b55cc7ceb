/*
 * Dims an activity's window, or restores it, by writing one value into both the window alpha and
 * the dim amount behind it, and sets the dim-behind flag to match.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.view.WindowManager;

import com.huawei.wallet.commonbase.log.LogC;

public class BackgroundAlphaUtil {
    public static final String TAG = "BackgroundAlphaUtil";

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            LogC.info(TAG, "BackgroundAlphaUtil setBackgroundAlpha, activity is null");
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        // flag 2 is FLAG_DIM_BEHIND
        if (alpha == 1.0f) {
            // Only exactly 1.0f counts as fully opaque and clears the dim; any other value, even
            // 0.999f, keeps dimming on.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
