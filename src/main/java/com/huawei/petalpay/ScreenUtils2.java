package com.huawei.petalpay;

import android.content.Context;

/**
 * Screen size in pixels: the activity's display when given an activity, else the resources'.
 */
public final class ScreenUtils2 {
    private ScreenUtils2() {
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : ViewUtil2.getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : ViewUtil2.getDisplayMetrics(context).heightPixels;
    }
}
