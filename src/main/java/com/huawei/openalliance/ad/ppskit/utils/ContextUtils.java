package com.huawei.openalliance.ad.ppskit.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;

import java.io.File;

/**
 * Which context and storage the kit uses, and a few device state checks.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Whether device-protected storage exists (Android 7 and later). */
    public static boolean isDeviceProtectedStorageSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The device-protected storage context of the app. */
    public static Context getDeviceProtectedContext(Context context) {
        Context app = resolveContext(context);
        return isDeviceProtectedStorageSupported() && app != null ? app.createDeviceProtectedStorageContext() : app;
    }

    /** The context the kit stores data with: device-protected where it exists. */
    public static Context getStorageContext(Context context) {
        return getDeviceProtectedContext(context);
    }

    /** The application context, or the context itself where there is none. */
    public static Context resolveContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app == null ? context : app;
    }

    public static File getDataDir(Context context) {
        return getStorageContext(context).getFilesDir();
    }

    public static boolean isTimeExpired(Context context, long timeMillis) {
        return timeMillis < System.currentTimeMillis();
    }

    public static boolean isTv(Context context) {
        UiModeManager manager = context == null ? null
                : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTvDevice(Context context) {
        return isTv(context);
    }

    public static boolean isScreenOff(Context context) {
        PowerManager manager = context == null ? null
                : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && !manager.isInteractive();
    }
    /** Whether the device is one of the maker's own. */
    public static boolean isSupportedDevice(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the device is of the maker's former sub-brand, which the kit also supports. */
    public static boolean isOtherSupportedDevice(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
