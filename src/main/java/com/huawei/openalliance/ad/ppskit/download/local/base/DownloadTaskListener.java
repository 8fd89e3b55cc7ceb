/*
 * Callbacks for a local download task's lifecycle: creation and updates pass the whole task, while
 * progress, pause, cancel and removal pass only its id.
 */
package com.huawei.openalliance.ad.ppskit.download.local.base;

import com.huawei.openalliance.ad.ppskit.download.local.AppLocalDownloadTask;

public interface DownloadTaskListener {

    void onTaskCreated(AppLocalDownloadTask task);

    void onTaskProgress(String taskId, int progress);

    void onTaskPaused(String taskId);

    void onTaskUpdated(AppLocalDownloadTask task);

    void onTaskCancelled(String taskId);

    void onTaskRemoved(String taskId);

}
