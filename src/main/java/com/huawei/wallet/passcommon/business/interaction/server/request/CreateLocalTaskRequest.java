/*
 * Request for creating a local task from a device id, a device type and the task content, all held
 * as public strings.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class CreateLocalTaskRequest extends BaseLibCardServerBaseRequest
{
    public String deviceId;
    public String deviceType;
    public String taskContent;
    
    /**
     * Leaves all three fields null.
     */
    public CreateLocalTaskRequest() {
    }
    
    public String getTaskContent() {
        return this.taskContent;
    }
    
    public void setTaskContent(final String taskContent) {
        this.taskContent = taskContent;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    /**
     * Overrides the parent's getter and setter so that both use this class's own deviceType field.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    @Override
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }
}
