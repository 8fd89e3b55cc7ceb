/*
 * Holds the state of an instance update request: applet and instance IDs, pass ID, service type,
 * instance status, operation type and a scheme string. The only constructor takes instanceId,
 * passId and serviceType, so every object starts with those three assigned. The other fields are
 * filled in through setters.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class UpdateInstanceRequest extends BaseLibCardServerBaseRequest {
    public String appletId;
    /**
     * instanceStatus and operationType are free strings, and no value is checked here.
     */
    public String instanceStatus;
    public String operationType;
    public String instanceId;
    public String passId;
    /**
     * serviceType also has a setter, so the value given to the constructor can later be
     * overwritten.
     */
    public String serviceType;

    public String getAppletId() {
        return this.appletId;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getInstanceStatus() {
        return this.instanceStatus;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setInstanceStatus(String instanceStatus) {
        this.instanceStatus = instanceStatus;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /** The key exchange scheme sent with the key hash. */
    public String scheme;

    public String getScheme() {
        return this.scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so every caller
     * must pass these three values. Any of them may still be null.
     */
    public UpdateInstanceRequest(String instanceId, String passId, String serviceType) {
        this.instanceId = instanceId;
        this.passId = passId;
        this.serviceType = serviceType;
    }
}
