package com.huawei.pay.ui.common;

import android.app.Activity;

/**
 * The pay screens' window set-up under the name some screens import.
 */
public class ActivityUtil extends com.huawei.pay.ui.util.ActivityUtil {
    public static void setup(Activity activity, boolean overCaller) {
        setupWindow(activity, overCaller);
    }
}
