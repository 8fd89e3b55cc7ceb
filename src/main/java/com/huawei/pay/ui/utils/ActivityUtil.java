package com.huawei.pay.ui.utils;

import android.content.Context;

/**
 * The pay screens' window set-up under the name some screens import.
 */
public class ActivityUtil extends com.huawei.pay.ui.util.ActivityUtil {
    public static boolean isPadMode(Context context) {
        return isLargeScreen(context);
    }
}
