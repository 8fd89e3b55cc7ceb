/*
 * Collects the fields of one pass report event as a plain data holder. Several setters are
 * alternate names that write the same public field, so cardType, cardId, eventTime, extra and
 * resultCode can each be filled through more than one method. Whichever call comes last wins,
 * whatever name it used. getPassTypeId and getPassId read back cardType and cardId.
 */
package com.huawei.wallet.passcommon.base.passcomponent.report.model;

public class PassReportInfo {
    private String aid;
    private int action;
    private int recordType;
    private String passTypeGroup;
    private String issuerId;
    private String deviceType;
    private String description;
    private String cplc;
    private String recordData;
    public String appVersion;
    public String cardId;
    public String cardType;
    public String channel;
    public String deviceId;
    public String errorDesc;
    public String eventTime;
    public String extra;
    public String orderId;
    public String osVersion;
    /**
     * Written by both setResultCode and setResult.
     */
    public int resultCode;
    public String serviceId;
    public int retryCount;
    public String remark;
    public String traceId;

    public int getResultCode() {
        return this.resultCode;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Has the same effect as setResultCode.
     */
    public void setResult(int result) {
        this.resultCode = result;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Writes cardType, the field that setCardType and setPassTypeIdentifier also write.
     */
    public void setPassTypeId(String passTypeId) {
        this.cardType = passTypeId;
    }

    /**
     * Writes cardId, the field that setCardId and setPassNumber also write.
     */
    public void setPassId(String passId) {
        this.cardId = passId;
    }

    /**
     * Writes extra, the same field that setExtra fills.
     */
    public void setExtraInfo(String extraInfo) {
        this.extra = extraInfo;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Writes eventTime. setEventTime, setRecordTime and setOperTime write the same field, so only
     * the latest of these calls is kept.
     */
    public void setTime(String time) {
        this.eventTime = time;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Another writer of eventTime, so it replaces a value given through setTime or setOperTime.
     */
    public void setRecordTime(String recordTime) {
        this.eventTime = recordTime;
    }

    /**
     * Another writer of cardType, so it overwrites a value given through setPassTypeId.
     */
    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.cardType = passTypeIdentifier;
    }

    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * Another writer of cardId. For example, setPassId("a") followed by setPassNumber("b") leaves
     * getPassId() returning "b".
     */
    public void setPassNumber(String passNumber) {
        this.cardId = passNumber;
    }

    public void setOperTime(String operTime) {
        this.eventTime = operTime;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getRecordData() {
        return recordData;
    }

    public void setRecordData(String recordData) {
        this.recordData = recordData;
    }

    /**
     * Returns cardType, so it reflects whichever of setCardType, setPassTypeId or
     * setPassTypeIdentifier ran last.
     */
    public String getPassTypeId() {
        return cardType;
    }

    /**
     * Returns cardId, the same value that getCardId gives.
     */
    public String getPassId() {
        return cardId;
    }
}
