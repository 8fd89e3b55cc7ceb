package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Deletes a usage record of a pass on this device.
 */
public class DeleteUsageRecordRequest extends CardServerBaseRequest {
    private String deviceId;

    private String passNumber;

    private String passType;

    private String operTime;

    private String eventPara;

    private String scenesType;

    private String lockId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public void setEventPara(String eventPara) {
        this.eventPara = eventPara;
    }

    public String getScenesType() {
        return scenesType;
    }

    public String getLockId() {
        return lockId;
    }
}
