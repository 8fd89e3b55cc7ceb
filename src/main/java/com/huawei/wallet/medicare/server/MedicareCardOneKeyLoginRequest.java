/*
 * Carries the same extra fields as MedicareCardNormalLoginRequest, action and deviceId, on top of
 * the shared brand, token, encryUserInfo and passType.
 */
package com.huawei.wallet.medicare.server;

public class MedicareCardOneKeyLoginRequest extends MedicareCardBaseRequest {
    public String action;

    public String deviceId;

    public String getAction() {
        return action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
