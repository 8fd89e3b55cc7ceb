/*
 * Holds the inputs of a card-opening flow in one Serializable object: card and bank identity,
 * encrypted credentials, tokens, agreement and display flags, issuer apply keys, and migration or
 * clone context. The fields are public and the accessors add no logic, with two exceptions: the
 * issuer-mode pair reads and writes channelType, and isInApp reads inAppProvision. Many fields
 * have only a setter or only a getter, so code on the other side uses the public field directly.
 * The nested migrateData and cloneEntity are written out whenever this object is serialized.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import java.io.Serializable;

public class OpenCardInfo implements Serializable {
    /**
     * captureMethod, encryptedPin, entranceType, extraInfo, inAppInfo, locationMode, sourceType,
     * supportQr, agreeInfo, bindOnly and childAccountIdToken have setters but no getters, so code
     * that reads them uses the public fields directly.
     */
    public String captureMethod;
    public String encryptedPassword;
    public String encryptedPin;
    /**
     * encryptedToken has a getter but no setter, so its value comes from direct assignment of the
     * public field.
     */
    public String encryptedToken;
    public String enrollmentId;
    public int entranceType;
    public String extraInfo;
    public boolean fromOpenApi;
    public String inAppInfo;
    /**
     * Read through isInApp rather than an isInAppProvision getter. inAppInfo is a separate field
     * and does not affect this flag.
     */
    public boolean inAppProvision;
    public String locationMode;
    public int sourceType;
    public boolean supportQr;
    public String agreeInfo;
    public boolean bindOnly;
    public String childAccountIdToken;
    /**
     * From cardToken through userId, each field has only a getter, so writers assign the public
     * fields directly. Any of these left unassigned reads back as null.
     */
    public String cardToken;
    public String cipherType;
    public String issuerAppData;
    public String issuerAppId;
    public String maskedPan;
    public String termsId;
    public String userId;

    /**
     * Its value decides serialized compatibility. Adding fields keeps older stored data readable,
     * while removing a field or changing its type can break it.
     */
    private static final long serialVersionUID = 1097142397199484772L;

    public String phoneNumber;

    /**
     * Stored exactly as passed. Unlike MigrateBankCardIntentData.setCardNumber, setCardNo and
     * getCardNo apply no encryption or decryption.
     */
    public String cardNo;

    public String refId;

    public String deviceId;

    public String signKey;

    public String orderId;

    public String bankCode;

    public String serviceCode;

    public String productId;

    public String tokenId;

    public String bizCode;

    public String sessionId;

    public String appId;

    public String cardHolder;

    public String cardName;

    public String cardTypeName;

    public String cardBrand;

    public String bankName;

    public String authCode;

    public String cardCategory;

    public String cardFaceUrl;

    public String cardImageUrl;

    public String cardTemplate;

    public String transactionId;

    public String cardStatus;

    public String cardBin;

    /**
     * Starts false, so isAutoSign returns false until setAutoSign(true) is called.
     */
    public boolean autoSign;

    public String cardAlias;

    public boolean needAgreement;

    /**
     * showTips is the only field here with an initializer that differs from the Java default. A
     * newly built object reports true from isShowTips until setShowTips(false) is called.
     */
    public boolean showTips = true;

    public String cardNickname;

    public String callbackUrl;

    public String issuerName;

    public String source;

    public String scene;

    /**
     * When this object is serialized, the transient productInfo inside migrateData is dropped.
     * After a round trip, migrateData.productInfo is null while its other fields, including the
     * still-encrypted cardNumber, come back intact.
     */
    public MigrateBankCardIntentData migrateData;

    /**
     * Serializing this object also writes cloneEntity and everything it references.
     */
    public WalletCloneCardsBaseEntity cloneEntity;

    /**
     * Shared with the issuer-mode accessors. setChannelType and setIssuerMode both write this
     * field, and getChannelType and getIssuerMode both return it.
     */
    public int channelType;

    public int openType;

    public int openCardStep;

    public String issuerId;

    public int cardType;

    public String validDate;

    public String idNumber;

    public String location;

    /**
     * setIssuerMode and getIssuerMode do not touch this field, because both use channelType. It
     * keeps 0 unless it is assigned directly.
     */
    public int issuerMode;

    public String cvv2;

    public String aid;

    /**
     * Encrypted card data handed in by the caller (open API or push), read by the install task.
     */
    public String cardInfo;

    public String getSource() {
        return source;
    }

    public String getScene() {
        return scene;
    }

    public String getCardBin() {
        return cardBin;
    }

    public String getCardNickname() {
        return cardNickname;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    /**
     * Returns the held object itself, so changes made through the returned reference show up in
     * this OpenCardInfo as well.
     */
    public MigrateBankCardIntentData getMigrateData() {
        return migrateData;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public String getCardTemplate() {
        return cardTemplate;
    }

    public String getCardFaceUrl() {
        return cardFaceUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getBankName() {
        return bankName;
    }

    public boolean isAutoSign() {
        return autoSign;
    }

    public boolean isNeedAgreement() {
        return needAgreement;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setAutoSign(boolean autoSign) {
        this.autoSign = autoSign;
    }

    /**
     * tokenId, cardToken and encryptedToken are three separate fields. Setting one leaves the
     * other two as they were.
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setNeedAgreement(boolean needAgreement) {
        this.needAgreement = needAgreement;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSignKey() {
        return signKey;
    }

    /**
     * openType and openCardStep are plain ints that default to 0, and nothing here checks their
     * range.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getBizCode() {
        return bizCode;
    }

    /**
     * Does not derive cardBin or maskedPan from the number, so each of those must be filled on its
     * own.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCloneEntity(WalletCloneCardsBaseEntity cloneEntity) {
        this.cloneEntity = cloneEntity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getProductId() {
        return productId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setOpenCardStep(int openCardStep) {
        this.openCardStep = openCardStep;
    }

    public WalletCloneCardsBaseEntity getCloneEntity() {
        return cloneEntity;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getRefId() {
        return refId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardNickname(String cardNickname) {
        this.cardNickname = cardNickname;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public int getOpenCardStep() {
        return openCardStep;
    }

    public void setMigrateData(MigrateBankCardIntentData migrateData) {
        this.migrateData = migrateData;
    }

    public String getAppId() {
        return appId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCardTemplate(String cardTemplate) {
        this.cardTemplate = cardTemplate;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setCardFaceUrl(String cardFaceUrl) {
        this.cardFaceUrl = cardFaceUrl;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * location has only a setter, and locationMode is a separate field that this setter does not
     * change.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    /** The issuer's mode (13 UnionPay, 15 UMPS) is the card's channel type, which the install reads. */
    public int getIssuerMode() {
        // Example: setChannelType(2) followed by setIssuerMode(9) leaves channelType at 9. Both
        // getChannelType and getIssuerMode then return 9, because the later write wins.
        return channelType;
    }

    public void setIssuerMode(int issuerMode) {
        // Overwrites any value set through setChannelType. A caller that sets both should set the
        // one it needs last.
        this.channelType = issuerMode;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCaptureMethod(String captureMethod) {
        this.captureMethod = captureMethod;
    }

    /**
     * Returned exactly as stored. No decryption happens here, unlike
     * MigrateBankCardIntentData.getCardNumber.
     */
    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public void setEncryptedPin(String encryptedPin) {
        this.encryptedPin = encryptedPin;
    }

    public String getEncryptedToken() {
        return encryptedToken;
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isFromOpenApi() {
        return fromOpenApi;
    }

    public void setFromOpenApi(boolean fromOpenApi) {
        this.fromOpenApi = fromOpenApi;
    }

    public void setInAppInfo(String inAppInfo) {
        this.inAppInfo = inAppInfo;
    }

    public void setInAppProvision(boolean inAppProvision) {
        this.inAppProvision = inAppProvision;
    }

    public void setLocationMode(String locationMode) {
        this.locationMode = locationMode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSupportQr(boolean supportQr) {
        this.supportQr = supportQr;
    }

    public void setAgreeInfo(String agreeInfo) {
        this.agreeInfo = agreeInfo;
    }

    public void setBindOnly(boolean bindOnly) {
        this.bindOnly = bindOnly;
    }

    public void setChildAccountIdToken(String childAccountIdToken) {
        this.childAccountIdToken = childAccountIdToken;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCipherType() {
        return cipherType;
    }

    public String getIssuerAppData() {
        return issuerAppData;
    }

    public String getIssuerAppId() {
        return issuerAppId;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getTermsId() {
        return termsId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInApp() {
        return inAppProvision;
    }

    /**
     * What the UnionPay install task sends with the apply request: the risk and apply keys, the
     * card label, the encrypted card data, the card source, the partner's user id and the apply
     * channel (empty keeps the task's default "00").
     */
    public String riskCardKey;
    public String cardLabel;
    public String encryptedCardData;
    public String applyKey;
    public String cardSource;
    public String coopInsUid;
    public String applyChannel;
    /**
     * visaPassCode and passCodeConversationID are independent strings, and nothing here checks
     * that one is set when the other is.
     */
    public String visaPassCode;
    public String passCodeConversationID;

    public String getRiskCardKey() {
        return riskCardKey;
    }

    public void setRiskCardKey(String riskCardKey) {
        this.riskCardKey = riskCardKey;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getEncryptedCardData() {
        return encryptedCardData;
    }

    public void setEncryptedCardData(String encryptedCardData) {
        this.encryptedCardData = encryptedCardData;
    }

    public String getApplyKey() {
        return applyKey;
    }

    public void setApplyKey(String applyKey) {
        this.applyKey = applyKey;
    }

    public String getCardSource() {
        return cardSource;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public String getCoopInsUid() {
        return coopInsUid;
    }

    public void setCoopInsUid(String coopInsUid) {
        this.coopInsUid = coopInsUid;
    }

    public String getApplyChannel() {
        return applyChannel;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public String getVisaPassCode() {
        return visaPassCode;
    }

    public void setVisaPassCode(String visaPassCode) {
        this.visaPassCode = visaPassCode;
    }

    public String getPassCodeConversationID() {
        return passCodeConversationID;
    }

    public void setPassCodeConversationID(String passCodeConversationID) {
        this.passCodeConversationID = passCodeConversationID;
    }
}
