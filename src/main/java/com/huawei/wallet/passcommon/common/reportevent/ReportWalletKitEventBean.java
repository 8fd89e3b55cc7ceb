/*
 * Holds the fields of one wallet kit event report as public fields with plain getters and setters.
 * A second set of accessors under pass-oriented names reads and writes the same fields. Because of
 * that aliasing, setPassStyleId and setModelId both write cardType, and setPassId and
 * setInstanceId both write serviceId, so whichever is called last wins. reserveInfo nests a
 * ReportReserveInfo, and carKeyInfo can be read but no method here assigns it.
 */
package com.huawei.wallet.passcommon.common.reportevent;

public class ReportWalletKitEventBean {
    private String carKeyInfo;
    /**
     * EventType and SceneType are marker annotations with no members, so they label the intended
     * values of these fields without checking them.
     */
    @ReportWalletKitEventConstant.EventType
    public String eventType;

    public String reportId;

    public String reportTime;

    public String cardType;

    @ReportWalletKitEventConstant.SceneType
    public String sceneType;

    public String errorCode;

    public String extraData;

    public String serviceId;

    public ReportReserveInfo reserveInfo;

    public String bizId;

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getReportTime() {
        return this.reportTime;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getReportId() {
        return this.reportId;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public ReportReserveInfo getReserveInfo() {
        return this.reserveInfo;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public String getBizId() {
        return this.bizId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setReserveInfo(ReportReserveInfo reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    // The names below are the event fields the server receives; ReportWalletKitEventRequest
    // sends reportId as passTypeIdentifier, cardType as modelId (the pass style), serviceId as
    // instanceId (the pass id), reportTime as eventTime and extraData as pushToken, so these
    // accessors read and write those same fields.
    public void setPassTypeId(String passTypeId) {
        this.reportId = passTypeId;
    }

    public void setPassStyleId(String passStyleId) {
        // Example: setPassStyleId("a") then setModelId("b") leaves cardType "b", and getModelId
        // and getCardType both return "b".
        this.cardType = passStyleId;
    }

    public void setPassId(String passId) {
        this.serviceId = passId;
    }

    public void setModelId(String modelId) {
        this.cardType = modelId;
    }

    public void setInstanceId(String instanceId) {
        // Overwrites the value set by setPassId, and getInstanceId is also the way to read the
        // pass id back.
        this.serviceId = instanceId;
    }

    /**
     * setEventTime writes reportTime, so getReportTime reads the event time back; there is no
     * getEventTime.
     */
    public void setEventTime(String eventTime) {
        this.reportTime = eventTime;
    }

    public String getPassTypeId() {
        return this.reportId;
    }

    public String getModelId() {
        return this.cardType;
    }

    public String getInstanceId() {
        return this.serviceId;
    }

    public String getCarKeyInfo() {
        return carKeyInfo;
    }
}
