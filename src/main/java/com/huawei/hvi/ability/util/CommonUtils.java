package com.huawei.hvi.ability.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process helpers.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * Name of the running process with this pid; null when not found.
     */
    public static String getProcessName(int pid) {
        Context context = AppContext.getContext();
        ActivityManager manager = context == null ? null
            : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null
            : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
