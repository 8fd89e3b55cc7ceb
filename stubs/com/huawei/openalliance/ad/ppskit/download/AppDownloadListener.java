/*
 * Stand-in for the ad SDK's app download listener: told to restore or drop an app's task and of
 * how a restore ended.
 */
package com.huawei.openalliance.ad.ppskit.download;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;

public interface AppDownloadListener {
    void restoreTask(AppDownloadTask task);

    void onTaskCancel(AppDownloadTask task);

    void notifyRestoreSuccess(String pkg);

    void notifyRestoreFailure(String pkg);
}
