/*
 * Holds the fields of a local-task request: device ID and type, task ID, status and task info.
 * taskResult and taskContent are private and can only be set.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class SetLocalTaskRequest extends BaseLibCardServerBaseRequest {
    private String taskResult;
    private String taskContent;
    public String deviceId;
    public String deviceType;
    public String taskId;
    /**
     * status is a primitive int, so it is 0 when never set.
     */
    public int status;
    public String taskInfo;

    public String getTaskInfo() {
        return this.taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Overrides the inherited accessor so the value returned is the one stored in this class's own
     * deviceType field.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Paired with getDeviceType above: both use the local field, so a value set here is the one
     * read back.
     */
    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskResult(String taskResult) {
        this.taskResult = taskResult;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }
}
