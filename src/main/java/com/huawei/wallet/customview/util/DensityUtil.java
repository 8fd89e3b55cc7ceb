/*
 * Keeps several method names for converting dp to pixels, all of which end in UiUtil.dpToPx with
 * the same arguments and result.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;

public class DensityUtil {
    @Deprecated
    public static int dpToPx(Context context, float dps) {
        return UiUtil.dpToPx(context, dps);
    }

    public static int dip2px(Context context, float dps) {
        return dpToPx(context, dps);
    }

    public static int dp2px(Context context, float dps) {
        return dpToPx(context, dps);
    }

    public static int dipToPx(Context context, float dps) {
        return dpToPx(context, dps);
    }
}
