/*
 * Holds the parameters of a request to delete a local trusteeship record. These are the pass type
 * and number, an operation type, the device id and type, and sn, each set and read through plain
 * accessors with no checks.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class DeleteLocalTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    private String deviceType;
    /**
     * operType is a primitive int, so it reads 0 until set, while every String field reads null
     * until set.
     */
    private int operType;
    private String passNumber;
    private String passType;
    private String sn;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public int getOperType() {
        return this.operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
