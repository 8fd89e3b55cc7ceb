/*
 * Carries the fields of an order-application request on top of BaseRequest. The six-argument
 * constructor pushes most of its arguments into inherited BaseRequest setters and keeps only the
 * amount locally. The other order details live in this class's own fields and are filled one by
 * one through setters. Callers either start empty and populate everything with setters, or use the
 * constructor and then add the extra fields; each getter hands the stored value straight back.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class ApplyOrderRequest extends BaseRequest {
    /**
     * Only the six-argument constructor assigns amount and there is no setter, so an instance made
     * with the no-argument constructor reports null.
     */
    private String amount = null;
    /**
     * This class has no setter for currency, so getCurrency returns "CNY" for every instance.
     */
    private String currency = "CNY";
    private String payType = null;
    private String productName = null;
    private String notifyUrl = null;
    private String terminal = null;
    /**
     * These fields have no default and are filled only through their own setters, so each reads
     * null until set.
     */
    private String cardAid;
    private String channelId;
    private String chargeMode;
    private String bankCode;
    private String appId;
    private String subject;
    private String remark;
    private String extInfo;
    private String callbackUrl;
    private String expireTime;
    private String signature;
    private String deviceId;
    private String cardRef;
    private String cardSerial;

    public ApplyOrderRequest() {
    }

    /**
     * Routes arguments by position into inherited BaseRequest setters: cardAid to setIssuerId,
     * chargeMode to setCplc, channelId to setAid, deviceId to setDeviceModel and callbackUrl to
     * setSeChipManuFacturer. The same-named fields of this class (cardAid, chargeMode, channelId,
     * deviceId, callbackUrl) are not touched, so their getters return null until their own setters
     * are called.
     */
    public ApplyOrderRequest(String cardAid, String chargeMode, String channelId, String amount, String deviceId, String callbackUrl) {
        this.setIssuerId(cardAid);
        this.setCplc(chargeMode);
        this.setAid(channelId);
        this.setDeviceModel(deviceId);
        this.setSeChipManuFacturer(callbackUrl);
        this.amount = amount;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCardAid() {
        return this.cardAid;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public String getChargeMode() {
        return this.chargeMode;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public String getCardRef() {
        return this.cardRef;
    }

    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public void setCardSerial(String ser) {
        this.cardSerial = ser;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
