package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * Whether a package came preinstalled: in the system image, or as a privileged app.
 */
public final class PresetUtil {
    private static final String TAG = "PresetUtil";

    private static final int PRIVATE_FLAG_PRIVILEGED = 1 << 3;

    private PresetUtil() {
    }

    public static boolean isSystemApp(Context context, String packageName) {
        ApplicationInfo info = getInfo(context, packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isPrivApp(Context context, String packageName) {
        ApplicationInfo info = getInfo(context, packageName);
        if (info == null) {
            return false;
        }
        try {
            int privateFlags = ApplicationInfo.class.getField("privateFlags").getInt(info);
            return (privateFlags & PRIVATE_FLAG_PRIVILEGED) != 0;
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "get privateFlags failed: " + e.getMessage());
            return false;
        }
    }

    private static ApplicationInfo getInfo(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
