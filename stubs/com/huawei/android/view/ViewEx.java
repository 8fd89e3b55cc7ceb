// Stand-in for the system's ViewEx: a plain device has no view blur, so there is nothing to switch.
package com.huawei.android.view;

import android.view.View;

public final class ViewEx {
    private ViewEx() {
    }

    public static void setBlurEnabled(View view, boolean enabled) {
    }
}
