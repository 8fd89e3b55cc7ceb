// Stand-in for the mobile-services SDK's HMS Core package lookup, read from the PackageManager.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class HMSPackageManager {
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    public String getHMSPackageName() {
        return HMS_PACKAGE;
    }

    /** 0 when HMS Core is not installed. */
    public int getHmsVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    public boolean hmsVerHigherThan(int version) {
        return getHmsVersionCode() >= version;
    }

    public PackageManagerHelper.PackageStates getHMSPackageStates() {
        return new PackageManagerHelper(context).getPackageStates(HMS_PACKAGE);
    }
}
