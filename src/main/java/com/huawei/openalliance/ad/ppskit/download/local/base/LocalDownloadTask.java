package com.huawei.openalliance.ad.ppskit.download.local.base;

/**
 * A download the kit runs itself, known by its task id.
 */
public class LocalDownloadTask {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
