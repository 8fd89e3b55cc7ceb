package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Reports an operation on a pass held on this device (operType) to the pass service.
 */
public class ReportLocalHmsCardsOperRequest extends CardServerBaseRequest {
    private final int operType;

    private final String passType;

    private final String passNumber;

    private String deviceId;

    public ReportLocalHmsCardsOperRequest(int operType, String passType, String passNumber) {
        this.operType = operType;
        this.passType = passType;
        this.passNumber = passNumber;
    }

    public int getOperType() {
        return operType;
    }

    public String getPassType() {
        return passType;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
