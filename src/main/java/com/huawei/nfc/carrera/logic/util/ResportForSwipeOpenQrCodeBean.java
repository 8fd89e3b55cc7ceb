package com.huawei.nfc.carrera.logic.util;

public class ResportForSwipeOpenQrCodeBean {
    private String costTime;
    private String errorCode;
    private String openResult;
    private String openSource;
    private String qrCodeType;
    private String startTime;
    private String model;
    private String time;

    public String getCostTime() {
        return costTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getOpenResult() {
        return openResult;
    }

    public String getOpenSource() {
        return openSource;
    }

    public String getQrCodeType() {
        return qrCodeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String uid;
    private String referenceId;
    private String issuerId;
    private String cardGroup;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }
}
