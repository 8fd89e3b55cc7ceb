package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.RedirectionMatchParam;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

/**
 * Decides whether an ad's app may be downloaded, for an app or for a download source.
 */
public abstract class AppDownloadBase {
    public abstract boolean checkDownloadWithInfo(Context context, AppInfo appInfo, String reqId,
            RedirectionMatchParam params);

    public abstract boolean checkDownload(Context context, String source, RedirectionMatchParam params);
}
