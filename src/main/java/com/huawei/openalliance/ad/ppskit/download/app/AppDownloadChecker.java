/*
 * Supplies AppDownloadBase's two download eligibility checks by forwarding them unchanged to
 * AppDownloadUtil. One check works from an AppInfo plus request id, the other from a source
 * string, and both take the redirection match parameters; no logic of its own is added.
 */
package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.RedirectionMatchParam;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.AppDownloadUtil;

/**
 * 委托AppDownloadUtil进行下载检查
 * 
 */
public class AppDownloadChecker extends AppDownloadBase {

    @Override
    public boolean checkDownloadWithInfo(final Context context,
            final AppInfo appInfo, String reqId,
            RedirectionMatchParam params) {
        return AppDownloadUtil.canDownloadWithInfo(context,
                appInfo, reqId, params);
    }

    @Override
    public boolean checkDownload(final Context context, final String source,
                                 RedirectionMatchParam params) {
        return AppDownloadUtil.canDownload(context, source, params);
    }
}
