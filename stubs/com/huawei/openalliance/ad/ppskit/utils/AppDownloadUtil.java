// Stand-in for the ad app download checks: app downloads run through the ad service, which is not rebuilt here, so no download is allowed.
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.RedirectionMatchParam;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

public final class AppDownloadUtil {
    private AppDownloadUtil() {
    }

    public static boolean canDownloadWithInfo(Context context, AppInfo appInfo, String reqId,
            RedirectionMatchParam params) {
        AdLogger.info("AppDownloadUtil", "app download not available");
        return false;
    }

    public static boolean canDownload(Context context, String source, RedirectionMatchParam params) {
        AdLogger.info("AppDownloadUtil", "app download not available");
        return false;
    }
}
