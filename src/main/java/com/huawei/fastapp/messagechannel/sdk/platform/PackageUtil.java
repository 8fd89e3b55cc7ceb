package com.huawei.fastapp.messagechannel.sdk.platform;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Package lookups for the caller checks of the message channel.
 */
public class PackageUtil {
    private static final String TAG = "PackageUtil";

    private PackageUtil() {
    }

    /**
     * Returns null when the package manager is missing or the package is not installed.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        if (pm == null || packageName == null) {
            return null;
        }
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogC.info(TAG, "package not found");
            return null;
        }
    }
}
