package com.huawei.hms.framework.network.download.internal.storage;

import com.huawei.hms.framework.network.download.internal.core.DownloadSlice;
import com.huawei.hms.framework.network.download.internal.core.DownloadTask;

import java.util.List;

/**
 * Store of download tasks and their slices, keyed by task id and by the owning manager's label.
 */
public abstract class DownloadDataSource {
    public abstract void insertTask(DownloadTask downloadTask);

    public abstract void insertTask(List<DownloadTask> downloadTaskList);

    public abstract void deleteTask(long taskId);

    public abstract void updateTask(DownloadTask task);

    public abstract List<DownloadTask> queryTask(String appLabel);

    public abstract DownloadTask getTask(long taskId);

    public abstract void destroyTask(String appLabel);

    public abstract List<String> queryFilePath(String appLabel);

    public abstract void inserSlice(DownloadSlice downloadSlice);

    public abstract void deleteSlice(long taskId, long sliceId);

    public abstract void deleteSlice(long taskId);

    public abstract void updateSlice(DownloadSlice downloadSlice);

    public abstract List<DownloadSlice> querySlice(long taskId);

    public abstract DownloadSlice getSlice(long taskId, long sliceId);

    public abstract void destroySlice(String appLabel);

    public abstract void close();
}
