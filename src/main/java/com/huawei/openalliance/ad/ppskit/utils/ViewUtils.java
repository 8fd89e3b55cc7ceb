package com.huawei.openalliance.ad.ppskit.utils;

import android.view.View;

/**
 * Facts an ad view carries for reports.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The text the view is tagged with (an ad view's mark address); null for none or another tag. */
    public static String getViewInfo(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof CharSequence ? tag.toString() : null;
    }
}
