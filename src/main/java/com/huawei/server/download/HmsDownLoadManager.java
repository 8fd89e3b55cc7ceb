/*
 * Download manager that sends expanded error notifications to analytics: each error code passed to
 * notifyExpandError is reported through HmsDownloadHiAnalytical.reportDownload.
 */
package com.huawei.server.download;

import android.content.Context;

import com.huawei.server.download.hianalytics.HmsDownloadHiAnalytical;
import com.huawei.server.uniwallet.download.HmsBaseDownLoadManager;

public final class HmsDownLoadManager extends HmsBaseDownLoadManager {
    public HmsDownLoadManager(Context context) {
        super(context);
    }

    @Override
    public void notifyExpandError(String errorCode) {
        HmsDownloadHiAnalytical.reportDownload(errorCode);
    }
}
