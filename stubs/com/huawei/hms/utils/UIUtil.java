// Stand-in for the mobile-services SDK's UI helper: whether the app runs in the background.
package com.huawei.hms.utils;

import android.app.ActivityManager;
import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    public static boolean isBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
