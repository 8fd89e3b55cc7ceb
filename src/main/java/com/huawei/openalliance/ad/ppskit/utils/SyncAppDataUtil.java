/*
 * Decides whether a package may sync app data. The package must appear in the comma-separated
 * whitelist from ConfigSpHandler, and InstallWhitelist must then accept it along with its
 * signature from PackageUtil3.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.constant.InstallWhitelist;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;

import java.util.Arrays;

public class SyncAppDataUtil {
    private static final String TAG = "SyncAppDataUtil";

    public static boolean syncAppData(final Context context, String packageName) {
        String whiteList = ConfigSpHandler.getInstance(context).getSyncAppDataWhitelist();
        // Entries are compared exactly after the comma split, so spaces around a name prevent a
        // match.
        if (StringUtils2.isEmpty(packageName) || !Arrays.asList(whiteList.split(",")).contains
                (packageName)) {
            AdLogger.info(TAG, "not allowed to sync app data");
            return false;
        }
        return InstallWhitelist.isAllowed(packageName, PackageUtil3
                .getSignature(context, packageName));
    }
}
