package com.huawei.pay.ui.helper;

import android.app.Activity;

/**
 * The pay screens' window set-up under the name some screens import.
 */
public class ActivityUtil extends com.huawei.pay.ui.util.ActivityUtil {
    public static void initActivity(Activity activity, boolean overCaller) {
        setupWindow(activity, overCaller);
    }
}
