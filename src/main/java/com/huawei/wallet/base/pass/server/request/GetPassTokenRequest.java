/*
 * Carries the fields of a pass token request: device id and type, a keep flag, and sn. Each is
 * stored and returned unchanged by its accessor pair.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetPassTokenRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    private String deviceType;
    /**
     * keepFlag is a String rather than a boolean, so callers pass its text form and it reads null
     * until set.
     */
    private String keepFlag;
    private String sn;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getKeepFlag() {
        return this.keepFlag;
    }

    public void setKeepFlag(String keepFlag) {
        this.keepFlag = keepFlag;
    }
}
