// Stand-in for the mobile-services SDK's package state helper.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
    private final Context context;

    public PackageManagerHelper(Context context) {
        this.context = context;
    }

    public PackageStates getPackageStates(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled ? PackageStates.ENABLED : PackageStates.DISABLED;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return PackageStates.NOT_INSTALLED;
        }
    }

    public enum PackageStates {
        ENABLED, DISABLED, NOT_INSTALLED
    }
}
