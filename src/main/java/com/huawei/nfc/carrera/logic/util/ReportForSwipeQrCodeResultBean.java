package com.huawei.nfc.carrera.logic.util;

public class ReportForSwipeQrCodeResultBean {
    private String costTime;
    private String errorCode;
    private String payChannel;
    private String payResult;
    private String paySource;
    private String qrCodeType;
    private String startTime;
    private String cardGroup;
    private String deviceModel;
    private String dpanDigest;
    private String resultCode;
    private String resultDesc;
    private String timestamp;

    public String getCostTime() {
        return costTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayResult() {
        return payResult;
    }

    public String getPaySource() {
        return paySource;
    }

    public String getQrCodeType() {
        return qrCodeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDpanDigest(String dpanDigest) {
        this.dpanDigest = dpanDigest;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
