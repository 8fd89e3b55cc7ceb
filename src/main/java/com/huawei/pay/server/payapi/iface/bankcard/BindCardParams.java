/*
 * A mutable holder for the values of a bind-card request, the type that ICardRxq.bindCard2 takes.
 * Every field is public and also has a plain getter and setter that only read or assign, with no
 * checks or conversion, so setting a field directly has the same effect as calling its setter. No
 * field depends on another, and the fields can be filled in any order. String fields start as
 * null, except extra, which starts as an empty string. Boolean fields start as false.
 */
package com.huawei.pay.server.payapi.iface.bankcard;

public class BindCardParams
{
    /**
     * A compile-time String constant, so Java copies "Y" into each class that reads it; changing
     * it means recompiling those classes too.
     */
    public static final String YES_FLAG = "Y";
    
    public String userId;
    
    public String certNo;
    
    public String bankAccount;
    
    public String mobile;
    
    public String cardNo;
    
    public String bankCode;
    
    public String holderName;
    
    /**
     * One of three separate password fields, along with payPassword and fingerPassword; each
     * setter writes only its own field, so filling one leaves the others null.
     */
    public String password;
    
    public String verifyCode;
    
    public String smsCode;
    
    public String requestId;
    
    public String cardBrand;
    
    public String cardType;
    
    public String expireDate;
    
    public String bindType;
    
    public String cardToken;
    
    public String merchantId;
    
    public String channel;
    
    public String version;
    
    public String orderId;
    
    public String sessionId;
    
    public String issuer;
    
    public String reserved;
    
    public String extInfo;
    
    /**
     * The only String field with a non-null start value, so getExtra returns "" until set;
     * setExtra(null) replaces it with null.
     */
    public String extra = "";
    
    /**
     * The field and its getter share the name isNewCard, while the setter is setNewCard, so
     * accessor-based bean tools see a property named newCard, not isNewCard; isAuthorized below
     * follows the same pattern.
     */
    public boolean isNewCard;
    
    /**
     * Setting false here only restates Java's default for a boolean field.
     */
    public boolean isAuthorized = false;
    
    public String getCardType() {
        return this.cardType;
    }
    
    public String getOrderId() {
        return this.orderId;
    }
    
    public String getPassword() {
        return this.password;
    }
    
    public String getCertNo() {
        return this.certNo;
    }
    
    public String getSmsCode() {
        return this.smsCode;
    }
    
    public String getReserved() {
        return this.reserved;
    }
    
    public String getMerchantId() {
        return this.merchantId;
    }
    
    public String getVersion() {
        return this.version;
    }
    
    public String getExtra() {
        return this.extra;
    }
    
    public String getUserId() {
        return this.userId;
    }
    
    public String getCardNo() {
        return this.cardNo;
    }
    
    public String getSessionId() {
        return this.sessionId;
    }
    
    public String getHolderName() {
        return this.holderName;
    }
    
    public String getCardBrand() {
        return this.cardBrand;
    }
    
    public String getBindType() {
        return this.bindType;
    }
    
    public String getExpireDate() {
        return this.expireDate;
    }
    
    public String getVerifyCode() {
        return this.verifyCode;
    }
    
    public String getCardToken() {
        return this.cardToken;
    }
    
    public String getChannel() {
        return this.channel;
    }
    
    public String getIssuer() {
        return this.issuer;
    }
    
    public String getRequestId() {
        return this.requestId;
    }
    
    public String getBankAccount() {
        return this.bankAccount;
    }
    
    public String getBankCode() {
        return this.bankCode;
    }
    
    public String getMobile() {
        return this.mobile;
    }
    
    public String getExtInfo() {
        return this.extInfo;
    }
    
    public boolean isNewCard() {
        return this.isNewCard;
    }
    
    public boolean isAuthorized() {
        return this.isAuthorized;
    }
    
    public void setCardType(final String cardType) {
        this.cardType = cardType;
    }
    
    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }
    
    public void setPassword(final String password) {
        this.password = password;
    }
    
    public void setCertNo(final String certNo) {
        this.certNo = certNo;
    }
    
    public void setSmsCode(final String smsCode) {
        this.smsCode = smsCode;
    }
    
    public void setReserved(final String reserved) {
        this.reserved = reserved;
    }
    
    public void setMerchantId(final String merchantId) {
        this.merchantId = merchantId;
    }
    
    public void setVersion(final String version) {
        this.version = version;
    }
    
    public void setExtra(final String extra) {
        this.extra = extra;
    }
    
    public void setNewCard(final boolean isNewCard) {
        this.isNewCard = isNewCard;
    }
    
    public void setUserId(final String userId) {
        this.userId = userId;
    }
    
    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }
    
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }
    
    public void setHolderName(final String holderName) {
        this.holderName = holderName;
    }
    
    public void setCardBrand(final String cardBrand) {
        this.cardBrand = cardBrand;
    }
    
    public void setBindType(final String bindType) {
        this.bindType = bindType;
    }
    
    public void setExpireDate(final String expireDate) {
        this.expireDate = expireDate;
    }
    
    public void setVerifyCode(final String verifyCode) {
        this.verifyCode = verifyCode;
    }
    
    public void setCardToken(final String cardToken) {
        this.cardToken = cardToken;
    }
    
    public void setChannel(final String channel) {
        this.channel = channel;
    }
    
    public void setIssuer(final String issuer) {
        this.issuer = issuer;
    }
    
    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }
    
    public void setBankAccount(final String bankAccount) {
        this.bankAccount = bankAccount;
    }
    
    public void setBankCode(final String bankCode) {
        this.bankCode = bankCode;
    }
    
    public void setAuthorized(final boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }
    
    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }
    
    public void setExtInfo(final String extInfo) {
        this.extInfo = extInfo;
    }

    public String applicationID;

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String srvCountry;

    public String getSrvCountry() {
        return srvCountry;
    }

    public void setSrvCountry(String srvCountry) {
        this.srvCountry = srvCountry;
    }

    /**
     * Latitude and longitude are kept as text; nothing here parses them or checks their range, so
     * any string, including an empty one, is stored as given.
     */
    public String latitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String longitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String accountName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String userIP;

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    /**
     * Stored as text with no format check here.
     */
    public String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String stSite;

    public String getStSite() {
        return stSite;
    }

    public void setStSite(String stSite) {
        this.stSite = stSite;
    }

    /**
     * A single String; this class does not parse or check anything inside it.
     */
    public String crediCardInfo;

    public String getCrediCardInfo() {
        return crediCardInfo;
    }

    public void setCrediCardInfo(String crediCardInfo) {
        this.crediCardInfo = crediCardInfo;
    }

    public String fingerPassword;

    public String getFingerPassword() {
        return fingerPassword;
    }

    public void setFingerPassword(String fingerPassword) {
        this.fingerPassword = fingerPassword;
    }

    public String payPassword;

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * Starts as false and is independent of fingerPassword; setting one does not change the other.
     */
    public boolean v2Finger;

    public boolean isV2Finger() {
        return v2Finger;
    }

    public void setV2Finger(boolean v2Finger) {
        this.v2Finger = v2Finger;
    }

    public String walletAppId;

    public String getWalletAppId() {
        return walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    /**
     * only2Verify, ifBankPact, checkOnly and realNameFlag are Strings, not booleans, so each is
     * null until set and can hold any text; nothing here limits them to YES_FLAG.
     */
    public String only2Verify;

    public String getOnly2Verify() {
        return only2Verify;
    }

    public void setOnly2Verify(String only2Verify) {
        this.only2Verify = only2Verify;
    }

    public String ifBankPact;

    public String getIfBankPact() {
        return ifBankPact;
    }

    public void setIfBankPact(String ifBankPact) {
        this.ifBankPact = ifBankPact;
    }

    /**
     * Unlike the String flags, this flag is a boolean, so it reads false until set and cannot be
     * null.
     */
    public boolean ifResetPass;

    public boolean isIfResetPass() {
        return ifResetPass;
    }

    public void setIfResetPass(boolean ifResetPass) {
        this.ifResetPass = ifResetPass;
    }

    public String riskControl;

    public String getRiskControl() {
        return riskControl;
    }

    public void setRiskControl(String riskControl) {
        this.riskControl = riskControl;
    }

    public String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String checkOnly;

    public String getCheckOnly() {
        return checkOnly;
    }

    public void setCheckOnly(String checkOnly) {
        this.checkOnly = checkOnly;
    }

    /**
     * Separate from extra, extInfo and reserved; each has its own field, and no accessor copies a
     * value between them.
     */
    public String extraData;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String secretData;

    public String getSecretData() {
        return secretData;
    }

    public void setSecretData(String secretData) {
        this.secretData = secretData;
    }

    /**
     * Starts as false; setAutoSelectCard is the only method here that changes it.
     */
    public boolean autoSelectCard;

    public boolean isAutoSelectCard() {
        return autoSelectCard;
    }

    public void setAutoSelectCard(boolean autoSelectCard) {
        this.autoSelectCard = autoSelectCard;
    }

    /**
     * Separate from packageName; setting one leaves the other as it was.
     */
    public String callerPackageName;

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Starts as false, like the other boolean fields.
     */
    public boolean eventFlag;

    public boolean isEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(boolean eventFlag) {
        this.eventFlag = eventFlag;
    }

    public String realNameFlag;

    public String getRealNameFlag() {
        return realNameFlag;
    }

    public void setRealNameFlag(String realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    /** The phone's terminal type (its model), sent with the bind request when set. */
    public String terminalType;

    /**
     * Returns null until setTerminalType is called, because the field has no start value.
     */
    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
