/*
 * Small string and process helpers for the logging package.
 */
package com.huawei.wisevideo.util.log;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

final class LogUtil {
    private LogUtil() {
    }

    /**
     * Never throws: null or empty input is returned as is, and out-of-range indices return the
     * whole string, e.g. substring("abc", 1, 5) gives "abc".
     */
    public static String substring(String str, int i, int i2) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return str.substring(i, i2);
        } catch (IndexOutOfBoundsException unused) {
            return str;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns an
     * empty string when the activity service or the list is missing or no entry matches.
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                Logger.d("LogUtil", "runningAppProcesses is null");
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                if (next.pid == myPid) {
                    return next.processName;
                }
            }
        }
        return "";
    }
}
