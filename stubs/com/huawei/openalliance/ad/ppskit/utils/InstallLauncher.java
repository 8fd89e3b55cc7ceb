// Stand-in for the launcher that hands a downloaded ad app to the system installer: ad app installs belong to the ad service, which is not rebuilt here, so every install fails.
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.InstallCallback;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;

public final class InstallLauncher {
    /** The error code of an install that could not be started. */
    public static final int ERROR_NOT_AVAILABLE = -2;

    private InstallLauncher() {
    }

    public static void install(Context context, String packageName, String filePath, AppDownloadTask task,
            InstallCallback callback) {
        AdLogger.info("InstallLauncher", "install of %s not available", packageName);
        if (callback != null) {
            callback.onInstallFail(ERROR_NOT_AVAILABLE);
        }
    }
}
