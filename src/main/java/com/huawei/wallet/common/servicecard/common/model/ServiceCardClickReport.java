/*
 * Carries one service card click report as strings: user, device and client details, channel,
 * bucket and strategy identifiers, the card and pass involved, and URLs. Every field is a String
 * with a plain getter and setter. There is no constructor logic or validation, so unset fields
 * stay null.
 */
package com.huawei.wallet.common.servicecard.common.model;

public class ServiceCardClickReport {
    private String activityCode;

    private String bucketId;

    private String cityCode;

    private String className;

    private String clientVersion;

    private String content;

    /**
     * Held as text rather than a long, so a millisecond time must be converted before
     * setCurrentTimeMillis, for example with String.valueOf.
     */
    private String currentTimeMillis;

    private String deviceId;

    /**
     * Free-form string; no structure is enforced here.
     */
    private String extend;

    private String mainChannel;

    /**
     * Pass number and pass type are stored separately, with no check that they belong together.
     */
    private String passNumber;

    private String passType;

    private String phoneModel;

    private String projectId;

    /**
     * Card id and card name are independent strings; nothing here keeps them consistent.
     */
    private String serviceCardId;

    private String serviceCardName;

    private String source;

    private String strategyId;

    private String subChannel;

    private String transId;

    /**
     * url and webViewUrl are two separate fields; nothing here links or checks them.
     */
    private String url;

    private String userId;

    private String webViewUrl;

    /**
     * Each getter returns the stored value, or null if it was never set.
     */
    public String getActivityCode() {
        return this.activityCode;
    }

    public String getBucketId() {
        return this.bucketId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getClassName() {
        return this.className;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getContent() {
        return this.content;
    }

    public String getCurrentTimeMillis() {
        return this.currentTimeMillis;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    public String getServiceCardName() {
        return this.serviceCardName;
    }

    public String getSource() {
        return this.source;
    }

    public String getStrategyId() {
        return this.strategyId;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getWebViewUrl() {
        return this.webViewUrl;
    }

    /**
     * Setters overwrite without checks; passing null clears a field.
     */
    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setServiceCardName(String serviceCardName) {
        this.serviceCardName = serviceCardName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
}
