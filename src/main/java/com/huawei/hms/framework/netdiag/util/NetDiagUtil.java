package com.huawei.hms.framework.netdiag.util;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.huawei.hms.framework.common.NetworkUtil;

/**
 * Reads the system controls that limit the app's network use: doze, app standby, the battery
 * optimisation allow list, power saver and data saver.
 */
public final class NetDiagUtil {
    private NetDiagUtil() {
    }

    public static boolean isDozeIdleMode(Context context) {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        return powerManager != null && powerManager.isDeviceIdleMode();
    }

    public static boolean isAppIdleMode(Context context) {
        UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
        return usageStatsManager != null && usageStatsManager.isAppInactive(context.getPackageName());
    }

    public static boolean isWhiteList(Context context) {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** 1 while power saver is on, else 0. */
    public static int getPowerSaverMode(Context context) {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        return powerManager != null && powerManager.isPowerSaveMode() ? 1 : 0;
    }

    /** The data saver state of ConnectivityManager.getRestrictBackgroundStatus(); 0 when unknown. */
    public static int getDataSaverMode(Context context) {
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        return connectivityManager == null ? 0 : connectivityManager.getRestrictBackgroundStatus();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
