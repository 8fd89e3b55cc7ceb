/*
 * Request bean for deleting a locally held trusteeship pass, carrying device and pass identifiers
 * plus an int status that reads 0 until set. Its device-type accessors override the base
 * request's, so reads and writes through a base-class reference go to this class's own deviceType
 * field.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class DeleteLocalTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    private String operType;
    /**
     * These fields are public, so callers may assign them directly without the setters.
     */
    public String deviceId;
    public String deviceType;
    public int status;
    public String passNumber;
    public String passType;
    public String sn;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getSn() {
        return this.sn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getOperType() {
        return operType;
    }
}
