/*
 * Stand-in for the ad SDK's download task listener.
 */
package com.huawei.openalliance.ad.ppskit.download;

public interface DownloadTaskListener<T extends DownloadTask> {
    void onTaskCreated(T task);
    void onTaskQueued(T task);
    void onTaskStarted(T task);
    void onTaskFailed(T task);
    void onTaskCompleted(T task);
    void onTaskCancelled(T task, boolean clear);
    void onTaskPaused(T task);
    void onTaskRetried(T task, boolean auto);
    void onTaskUpdated(T task, boolean update);
    void onTaskInstalled(T task);
}
