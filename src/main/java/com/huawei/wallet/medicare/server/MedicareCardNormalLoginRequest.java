/*
 * Adds action and deviceId to the shared request fields; MedicareCardNormalLoginTask sends both
 * under the same JSON keys.
 */
package com.huawei.wallet.medicare.server;

public class MedicareCardNormalLoginRequest extends MedicareCardBaseRequest {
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
