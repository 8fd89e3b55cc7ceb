/*
 * Base class for the server-access requests. It holds the fields most calls share, each with a
 * getter and setter: session id, access token, order number, applet id, AID, SEID, device and
 * applet data, signature, nonce, timestamp, retry count and channel. Subclasses set the fields
 * they need in their constructors. merchantCode and retryCount start non-null; every other String
 * starts null. A second constructor sets the issuer, CPLC, applet AID, device model and SE chip
 * manufacturer in one call.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class BaseRequest {
    /**
     * Channel values differ in letter case, and String.equals is case-sensitive, so they must be
     * matched with their exact text.
     */
    public static final String CHANNEL_NONE = "none";

    public String appVersion = null;
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_COINPAY = "coinpay";
    public static final String CHANNEL_HUAWEIPAY = "Huaweipay";
    public static final String CHANNEL_IAP = "IAP";
    public static final String CHANNEL_WECHAT = "wechat";
    public static final String CHANNEL_HUAWEIPAY_ONLINE = "huaweipayonline";
    public static final String CHANNEL_QUICKPASS_ONLINE = "quickpassonline";
    /**
     * Starts as a channel constant rather than null, so a request that never calls setMerchantCode
     * still carries this value. Call setMerchantCode with another constant, such as CHANNEL_NONE,
     * to replace it.
     */
    public String merchantCode = CHANNEL_HUAWEIPAY;
    public String sessionId = null;
    public String transactionId = null;
    public String deviceId = null;
    public String accessToken = null;
    public String orderNo = null;
    public String seid = null;
    public String aid = null;
    public String appletId = null;
    public String requestToken = null;
    /**
     * timestamp, signature and nonce are plain holders. Nothing in this class computes or checks
     * them, so whoever needs them filled must set them explicitly.
     */
    public String timestamp = null;
    public String pinCode = null;
    public String extInfo = null;
    public String notifyUrl = null;
    public String signature = null;
    public String nonce = null;
    /**
     * A primitive int, so it is 0 rather than null when unset. setRetryCount accepts any value,
     * including negative ones, without checks.
     */
    public int retryCount = 0;
    public String sourceChannel = null;
    /**
     * CODE_01 and CODE_1 are different Strings ("01" and "1"), so String.equals treats them as
     * distinct even though both read as one.
     */
    public static final String CODE_01 = "01";
    public static final String CODE_02 = "02";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_5 = "5";

    public String getSourceChannel() {
        return this.sourceChannel;
    }

    public String getMerchantCode() {
        return this.merchantCode;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getSeid() {
        return this.seid;
    }

    public String getAid() {
        return this.aid;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRequestToken() {
        return this.requestToken;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAppletId() {
        return this.appletId;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * These sixteen fields are private, so unlike the public fields above they can be set only
     * through setters or the five-argument constructor. A subclass that declares a field with the
     * same name gets a separate field.
     */
    private String issuerId, cplc, appletAid, deviceModel, seChipManuFacturer, sn, reserved, partnerId, phoneNumber, phoneManufacturer, orderId, userId, productType, payChannel, bankId, businessType;

    /**
     * Leaves every field at its default. Each subclass constructor here calls no other super
     * constructor, so this one runs for all of them.
     */
    public BaseRequest() {
    }

    /**
     * Sets only these five fields. Session, token, order number and the rest still need their
     * setters, and merchantCode keeps its default.
     */
    public BaseRequest(String issuerId, String cplc, String appletAid, String deviceModel, String seChipManuFacturer) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.deviceModel = deviceModel;
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
