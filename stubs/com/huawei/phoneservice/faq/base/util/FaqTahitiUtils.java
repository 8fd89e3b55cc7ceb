/*
 * Stand-in for the customer service SDK's layout helper: sets a view's start and end margins.
 */
package com.huawei.phoneservice.faq.base.util;

import android.view.View;
import android.view.ViewGroup;

public final class FaqTahitiUtils {
    private FaqTahitiUtils() {
    }

    public static void setMargins(View view, int start, int end) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMarginStart(start);
            params.setMarginEnd(end);
            view.setLayoutParams(params);
        }
    }
}
