/*
 * Holds the values UpdateDeviceIdTask copies into its body: the old and new device IDs and up to
 * two CPLC strings. The accessors store and return values without checks.
 */
package com.huawei.wallet.server.card.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class UpdateDeviceIdRequest extends CardServerBaseRequest {
    /**
     * Used by the task only when the phone's device ID type is not VUDID; otherwise an ID read
     * from the phone is sent instead.
     */
    public String deviceId;
    public String newDeviceId;
    public String primaryCplc;
    public String secondaryCplc;

    public String getPrimaryCplc() {
        return this.primaryCplc;
    }

    public String getSecondaryCplc() {
        return this.secondaryCplc;
    }

    public String getNewDeviceId() {
        return this.newDeviceId;
    }

    public void setPrimaryCplc(String primaryCplc) {
        this.primaryCplc = primaryCplc;
    }

    public void setSecondaryCplc(String secondaryCplc) {
        this.secondaryCplc = secondaryCplc;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
