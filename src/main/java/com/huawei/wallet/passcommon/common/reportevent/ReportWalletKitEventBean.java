package com.huawei.wallet.passcommon.common.reportevent;

public class ReportWalletKitEventBean {
    private String passTypeId;
    private String passStyleId;
    private String passId;
    private String modelId;
    private String instanceId;
    private String eventTime;
    private String carKeyInfo;
    /**
     * The marker annotation has no members and no meta-annotations, so any string compiles here.
     * The values are not checked.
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

    /**
     * Nothing initializes reserveInfo, so it stays null until set.
     */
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

    /**
     * Unlike the reserve beans, these setters return void and cannot be chained.
     */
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

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setPassStyleId(String passStyleId) {
        this.passStyleId = passStyleId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getCarKeyInfo() {
        return carKeyInfo;
    }
}
