package com.huawei.wallet.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The system the app runs on (Android and EMUI levels and versions) and the process it runs in.
 */
public final class BaseEnvironmentUtil {
    private BaseEnvironmentUtil() {
    }

    /**
     * The name of the current process, e.g. "com.huawei.wallet" or "com.huawei.wallet:shield";
     * "" when it cannot be found.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getCurrentProcessName(Context context) { return getProcessName(context); }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static int getSdkInt() { return Build.VERSION.SDK_INT; }
    public static String getSystemVersion() { return Build.VERSION.RELEASE; }

    // EMUI API level (0 on other systems), under the names that callers use.
    public static int getEmuiSdkInt() { return EMUIBuildUtil.EMUI_API_LEVEL; }
    public static int getApiLevel() { return EMUIBuildUtil.EMUI_API_LEVEL; }
    public static int getBuildEx() { return EMUIBuildUtil.EMUI_API_LEVEL; }
    public static int getEnvironment() { return EMUIBuildUtil.EMUI_API_LEVEL; }
    public static int getEnvType() { return EMUIBuildUtil.EMUI_API_LEVEL; }

    public static String getEmuiVersion() { return EMUIBuildUtil.EMUI_ROM_VERSION; }
    public static String getEmuiBuildVersion() { return EMUIBuildUtil.EMUI_ROM_VERSION; }
    public static String getEmuiSdkVersion() { return EMUIBuildUtil.EMUI_ROM_VERSION; }
}
