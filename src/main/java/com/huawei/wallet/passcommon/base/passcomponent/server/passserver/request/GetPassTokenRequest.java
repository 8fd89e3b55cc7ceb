/*
 * Request model that sends a device id, device type and optional existing pass token when asking
 * the server for a pass token.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetPassTokenRequest extends BaseLibCardServerBaseRequest {
    public String deviceId;
    public String deviceType;
    public String passToken;

    public String getPassToken() {
        return this.passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * The device type accessors are overridden to use the public field declared here rather than
     * the base class's storage.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
