/*
 * Stand-in for the app-store service's state of one download task.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.response;

public class TaskInfo {
    private int appStatusType;
    private int status;
    private int progress;

    public int getAppStatusType() {
        return appStatusType;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
