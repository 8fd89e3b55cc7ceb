/*
 * Carries one record of a sign operation: the app, card, device and challenge given to the
 * constructor, plus the sign type, request id, timestamp and result code and description that
 * setters fill in as the flow goes on.
 */
package com.huawei.wallet.eidcard.model;

public class EidBIDataForSign {
    public int signType;

    public String requestId;

    public long timestamp;

    public String appId;


    public String cardNo;

    public String deviceId;

    public String challenge;


    public EidBIDataForSign() {
    }

    /**
     * Leaves signType, requestId, timestamp and resultCode at 0 and the other fields at null until
     * their setters run.
     */
    public EidBIDataForSign(String appId, String cardNo, String deviceId, String challenge) {
        this.appId = appId;
        this.cardNo = cardNo;
        this.deviceId = deviceId;
        this.challenge = challenge;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getSignType() {
        return signType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getChallenge() {
        return challenge;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stays 0 until setResultCode is called.
     */
    public int resultCode;

    public String resultDesc;

    // The sign flow's start time is the timestamp of the record.
    public void setStartTime(long startTime) {
        // Writes the same field as setTimestamp, so whichever of the two runs last decides the
        // stored value.
        this.timestamp = startTime;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
