package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;

public interface AppDownloadListener {
    void onAppDownloadTask(AppDownloadTask appDownloadTask);
}
