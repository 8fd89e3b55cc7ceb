/*
 * Carries the device ID, device type and pass type that AuthorizeTask writes into its JSON request
 * body.
 */
package com.huawei.wallet.medicarecard.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * AuthorizeTask AuthorizeRequest
 *
 */
public class AuthorizeRequest extends BaseLibCardServerBaseRequest {

    public String deviceId;

    public String deviceType;

    public String passType;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    public String getPassType() {
        return passType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
