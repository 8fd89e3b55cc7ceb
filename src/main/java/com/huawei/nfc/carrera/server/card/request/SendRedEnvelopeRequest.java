package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.logic.model.DeviceForMarketing;

public class SendRedEnvelopeRequest extends CardServerBaseRequest {
    private String issuerId;
    private String activityCode;
    private String cplc;
    private DeviceForMarketing device;
    private String currency;
    private String cardNo;
    private boolean needRiskToken;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public DeviceForMarketing getDevice() {
        return this.device;
    }

    public void setDevice(DeviceForMarketing device) {
        this.device = device;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean getNeedRiskToken() {
        return this.needRiskToken;
    }

    public void setNeedRiskToken(boolean needRiskToken) {
        this.needRiskToken = needRiskToken;
    }
}
