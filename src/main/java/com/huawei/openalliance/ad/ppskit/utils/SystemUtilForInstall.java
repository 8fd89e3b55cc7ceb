/*
 * Answers install questions for the caller. canInstallPackage asks AppConfig2 about each package
 * on devices ReceiverUtils reports as inner. Otherwise it asks the PackageManager whether this app
 * may request installs.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;

public class SystemUtilForInstall {

    private static final String TAG = "SystemUtilForInstall";

    private static final String PERMISSION_INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";

    public static boolean hasInstallPermission(Context context) {
        return LayoutUtils.hasPermission(context, PERMISSION_INSTALL_PACKAGES);
    }

    public static boolean canInstallPackage(Context context, String packageName) {
        try {
            if (ReceiverUtils.isInnerDevice(context)) {
                return AppConfig2.getInstance(context).isInstallAllowed(packageName);
            }
            // canRequestPackageInstalls exists from API level 26; on older systems the call fails
            // and the catch returns true.
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Throwable th) {
            AdLogger.warn(TAG, "canInstallPackage exception %s",
                    th.getClass().getSimpleName());
            // Any error in either check counts as allowed, not denied.
            return true;
        }
    }
}
