/*
 * Describes one message record as a flat data holder with no logic. It carries identifiers, time
 * strings, numeric codes, and web service URL and parameter strings. It also holds the nested
 * NewMessageDataField in msgInfo, which carries the displayed content. Every field has a plain
 * getter and setter with no checks or conversion, so values come back exactly as set. Several
 * names also exist in NewMessageDataField (completeClickTimes, completeTimes, completeDays,
 * lockScreenHoldTime, isUnlockedUpdateMessage). The two objects keep separate fields for these,
 * and nothing here keeps them in step.
 */
package com.huawei.wallet.newmessage.server.bean;

public class NewMessageDataInfo {
    private String actionRelatedId;
    /**
     * boundaryTime is a boxed Long, so it is null until set, while createTime and updateTime are
     * Strings. Nothing here converts between the two forms.
     */
    private Long boundaryTime;
    private String cardStyleId;
    private String category;
    private Integer channelType;
    private Integer completeClickTimes;
    /**
     * completeDays is a String here but an Integer in NewMessageDataField, so moving it between
     * the two needs a conversion, for example "7" to 7. Integer.parseInt throws
     * NumberFormatException on text such as "" or "7d".
     */
    private String completeDays;
    private Integer completeTimes;
    private String createTime;
    private Integer frequency;
    /**
     * id is a boxed Long, so a record not yet filled has a null id rather than 0. Compare ids with
     * equals, because == on Long compares references.
     */
    private Long id;
    /**
     * Primitive boolean, so it reads false when never set; the accessors drop the is prefix in the
     * setter name, as in NewMessageDataField.
     */
    private boolean isUnlockedUpdateMessage;
    /**
     * Primitive int, so it reads 0 when never set and cannot be null.
     */
    private int lockScreenHoldTime;
    private String merchantId;
    /**
     * msgCategory, msgStyle, status, channelType and frequency are boxed Integers with no range
     * check, so any value, including null, is accepted and returned unchanged.
     */
    private Integer msgCategory;
    /**
     * msgInfo is stored by reference, so changes made through the object returned by getMsgInfo()
     * change this record too.
     */
    private NewMessageDataField msgInfo;
    private Integer msgStyle;
    private String serviceType;
    private Integer status;
    private String templateId;
    private String updateTime;
    private String userId;
    private String webServiceParam;
    private String webServiceUrl;

    public String getActionRelatedId() {
        return this.actionRelatedId;
    }

    public Long getBoundaryTime() {
        return this.boundaryTime;
    }

    public String getCardStyleId() {
        return this.cardStyleId;
    }

    public String getCategory() {
        return this.category;
    }

    public Integer getChannelType() {
        return this.channelType;
    }

    public Integer getCompleteClickTimes() {
        return this.completeClickTimes;
    }

    public String getCompleteDays() {
        return this.completeDays;
    }

    public Integer getCompleteTimes() {
        return this.completeTimes;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Integer getFrequency() {
        return this.frequency;
    }

    /**
     * May return null; unboxing the result into a long throws NullPointerException in that case.
     */
    public Long getId() {
        return this.id;
    }

    public int getLockScreenHoldTime() {
        return this.lockScreenHoldTime;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public Integer getMsgCategory() {
        return this.msgCategory;
    }

    /**
     * Returns null until setMsgInfo is called, so callers reading nested content must check it
     * before calling its getters.
     */
    public NewMessageDataField getMsgInfo() {
        return this.msgInfo;
    }

    public Integer getMsgStyle() {
        return this.msgStyle;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getWebServiceParam() {
        return this.webServiceParam;
    }

    public String getWebServiceUrl() {
        return this.webServiceUrl;
    }

    public boolean isUnlockedUpdateMessage() {
        return this.isUnlockedUpdateMessage;
    }

    public void setActionRelatedId(String actionRelatedId) {
        this.actionRelatedId = actionRelatedId;
    }

    public void setBoundaryTime(Long boundaryTime) {
        this.boundaryTime = boundaryTime;
    }

    public void setCardStyleId(String cardStyleId) {
        this.cardStyleId = cardStyleId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setCompleteClickTimes(Integer completeClickTimes) {
        this.completeClickTimes = completeClickTimes;
    }

    public void setCompleteDays(String completeDays) {
        this.completeDays = completeDays;
    }

    public void setCompleteTimes(Integer completeTimes) {
        this.completeTimes = completeTimes;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLockScreenHoldTime(int lockScreenHoldTime) {
        this.lockScreenHoldTime = lockScreenHoldTime;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMsgCategory(Integer msgCategory) {
        this.msgCategory = msgCategory;
    }

    /**
     * Stores the given object without copying it, so one NewMessageDataField can end up shared by
     * several records.
     */
    public void setMsgInfo(NewMessageDataField msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setMsgStyle(Integer msgStyle) {
        this.msgStyle = msgStyle;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUnlockedUpdateMessage(boolean unlockedUpdateMessage) {
        this.isUnlockedUpdateMessage = unlockedUpdateMessage;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebServiceParam(String webServiceParam) {
        this.webServiceParam = webServiceParam;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }
}
