/*
 * Carries a task's device id, content and task id as three independent strings, with matching
 * getters and setters and no checks.
 */
package com.huawei.wallet.passcommon.business.interaction.server.entity;

public class LocalTaskInfo
{
    private String deviceId;
    private String taskContent;
    private String taskId;
    
    /**
     * All three fields start null. A getter returns null for any field that was never set.
     */
    public LocalTaskInfo() {
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    public String getTaskContent() {
        return this.taskContent;
    }
    
    public String getTaskId() {
        return this.taskId;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setTaskContent(final String taskContent) {
        this.taskContent = taskContent;
    }
    
    public void setTaskId(final String taskId) {
        this.taskId = taskId;
    }
}
