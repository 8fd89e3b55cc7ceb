package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Plain field holder for a delete-local-trusteeship call. No setter checks its input, so strings
 * left unset stay null and operType stays 0.
 */
public class DeleteLocalTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    private String deviceType;
    private int operType;
    private String passNumber;
    private String passType;
    private String sn;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String str) {
        this.sn = str;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String str) {
        this.passType = str;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String str) {
        this.passNumber = str;
    }

    public int getOperType() {
        return this.operType;
    }

    public void setOperType(int i) {
        this.operType = i;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String str) {
        this.deviceType = str;
    }
}
