/*
 * Request for a receipt token. PassServer.getReceiptToken sets sn, deviceId and deviceType itself,
 * so only token needs to come from the caller.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ReceiptTokenRequest extends BaseLibCardServerBaseRequest {
    public String deviceId;
    public String deviceType;
    public String sn;
    public String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Overrides the base accessor to read this class's own field, which getReceiptToken sets to
     * VUDID, UDID or IMEI.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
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

    public void setSn(String sn) {
        this.sn = sn;
    }
}
