/*
 * Holds one pass backup record, which the operators of this package read to match cloud records
 * against local passes by pass type, pass id, operation flag and license number. The record is a
 * mutable bean made of public and private fields. Several differently named accessors read or
 * write the same field, so for example setPassType, setPassTypeIdentifier and setPassTypeId all
 * change passType. The public fields can also be read and written directly, bypassing the
 * accessors. Most setters return nothing, but setTokenId, setCardNo, setCardType and
 * setCardSubType return this for chaining.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

/**
 * No setter validates its input: each stores its argument as given, null included, and nothing
 * checks that fields agree with one another.
 */
public class PassTrusteeshipInfo {
    /**
     * Private fields like these can be reached from outside only through the accessors of this
     * class.
     */
    private String walletEncryptedData;
    private String customerCardInfo;
    private String encryptAlgorithm;
    /**
     * Primitive fields such as storageMode, trusteeshipStatus and deleteType start at 0, and
     * booleans at false, until a setter changes them.
     */
    private int storageMode;
    private String remark;
    private String recoverKey;
    private String passVersion;
    private String passData;
    private String data;
    private String trusteeshipType;
    private int trusteeshipStatus;
    private String reservedInfo;
    private String reserved;
    private int reloadBusinessType;
    private boolean needDownload;
    private String hceServiceNames;
    private String encryptKeyType;
    private int deleteType;
    private String collegiateLogo;
    private boolean claimed;
    private int cardStatus;
    private String cardId;
    private String businessType;
    private String aid;
    private boolean fromRecover;
    private String startTime;
    private String signature;
    private String secondParam;
    private String recoverInfo;
    private int passStatus;
    private String passDataJson;
    private String newDevice;
    private String masterKey;
    private String localKey;
    private String keyInfo;
    private String keyData;
    private String iv;
    private String firstParam;
    private String extKey;
    private String endTime;
    private String encryptionKey;
    private String encryptedKey;
    private String encryptedInfo;
    private String encryptedData;
    private String deleteStatus;
    private String cookie;
    private String backupKey;
    private String backupData;
    private String attachInfo;
    private String appId;
    private String aesKey;
    /**
     * Values of operationFlag. The operators in this package compare the flag with the literal
     * "1", which equals FLAG_TRUE, to decide whether a record asks for deletion of the local pass.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";

    /**
     * Used as the pass type key. BackupRecoveryUtil.findPassData receives it together with passId,
     * and the operators compare it with a local pass's type identifier.
     */
    public String passType;
    /**
     * Paired with passType to find the local pass. The key_stdcar operator also requires it to
     * equal the local pass's serial number before it leaves that pass out of the upload.
     */
    public String passId;
    public int version;
    public String serialNumber;
    public String extraInfo;
    public String sourceId;
    /**
     * FLAG_TRUE ("1") marks a record whose local pass is deleted. Any other value, null included,
     * is treated as a record to download when no local pass exists.
     */
    public String operationFlag;
    public String deviceId;
    public String groupId;
    public String bindInfo;
    public String cardName;
    public String cardSubType;
    /**
     * The license, passport and other-entity operators accept a record only when this is
     * non-empty.
     */
    public String licenseNo;
    public String lastUpdateTime;
    public int operationType;
    public boolean valid;
    public String groupName;
    public String cardType;
    public String cardNo;
    /**
     * The explicit false equals Java's default, so a new record starts unchecked.
     */
    public boolean checked = false;
    public String issuer;
    public String region;
    public String ownerId;
    public String tokenId;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * A fluent setter that returns this, so calls can be chained, for example
     * info.setTokenId(t).setCardNo(n).setCardType(c).
     */
    public PassTrusteeshipInfo setTokenId(String tokenId) {
        this.tokenId = tokenId;
        return this;
    }

    public PassTrusteeshipInfo setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public PassTrusteeshipInfo setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public PassTrusteeshipInfo setCardSubType(String cardSubType) {
        this.cardSubType = cardSubType;
        return this;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setBindInfo(String bindInfo) {
        this.bindInfo = bindInfo;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setOperationFlag(String operationFlag) {
        this.operationFlag = operationFlag;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getCardName() {
        return cardName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getVersion() {
        return version;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardSubType() {
        return cardSubType;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getRegion() {
        return region;
    }

    public String getPassType() {
        return passType;
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public String getPassId() {
        return passId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getOperationFlag() {
        return operationFlag;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    // Fields of the server's backup record; status "0" or "1" as the server sends it.
    public String status;
    public String cardInfo;
    public String authorizationToken;
    public String envelopeData;
    public String webServiceUrl;
    public String sn;
    public String newSerialNumber;
    /**
     * Written only through setDistType, which has no matching getter here, so reading it needs the
     * public field.
     */
    public int distType;
    public String distCardNo;
    public String resumeType;
    public String hagInfo;
    public String passTitle;
    public String expireTime;
    public String devicePassFlag;

    /**
     * Aliases of passType: getPassTypeIdentifier and getPassTypeId return the same value as
     * getPassType, and setPassTypeIdentifier overwrites whatever setPassType stored.
     */
    public String getPassTypeIdentifier() { return passType; }
    public String getPassTypeId() { return passType; }
    public void setPassTypeIdentifier(String passTypeIdentifier) { this.passType = passTypeIdentifier; }
    /**
     * Aliases of passId, so getOrganizationPassId() equals getPassId().
     */
    public String getOrganizationPassId() { return passId; }
    public void setOrganizationPassId(String organizationPassId) { this.passId = organizationPassId; }
    /**
     * Another name for getOperationFlag, so it returns "1" for a record that asks for deletion.
     */
    public String getDeleteFlag() { return operationFlag; }
    /**
     * extraInfo has the most aliases. setExtInfo, setExtendInfo, setExtraData and setExtraInfo all
     * write it, and getExtInfo, getExtData, getExtraData, getExtendInfo, getRawExtData and
     * getExtraInfo all return it unchanged. The last write through any of them wins.
     */
    public String getExtInfo() { return extraInfo; }
    public void setExtInfo(String extInfo) { this.extraInfo = extInfo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /**
     * Stores the decimal text, so setStatus(1) makes getStatus() return "1", the same result as
     * setStatus("1"). A negative value such as -1 becomes "-1".
     */
    public void setStatus(int status) { this.status = String.valueOf(status); }
    public String getCardInfo() { return cardInfo; }
    public void setCardInfo(String cardInfo) { this.cardInfo = cardInfo; }
    /**
     * The same token is also returned by getAuthorizationCode and getAuthToken.
     */
    public String getAuthorizationToken() { return authorizationToken; }
    public void setAuthorizationToken(String authorizationToken) { this.authorizationToken = authorizationToken; }
    public String getEnvelopeData() { return envelopeData; }
    public void setEnvelopeData(String envelopeData) { this.envelopeData = envelopeData; }
    /**
     * setWebServiceURL writes the same field, and getServiceUrl reads it.
     */
    public String getWebServiceUrl() { return webServiceUrl; }
    public void setWebServiceUrl(String webServiceUrl) { this.webServiceUrl = webServiceUrl; }
    /**
     * setDeviceSn writes this same field.
     */
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public void setNewSerialNumber(String newSerialNumber) { this.newSerialNumber = newSerialNumber; }
    public void setDistType(int distType) { this.distType = distType; }
    public void setDistCardNo(String distCardNo) { this.distCardNo = distCardNo; }
    public String getResumeType() { return resumeType; }
    public void setResumeType(String resumeType) { this.resumeType = resumeType; }
    public void setHagInfo(String hagInfo) { this.hagInfo = hagInfo; }
    public void setPassTitle(String passTitle) { this.passTitle = passTitle; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }
    public void setDevicePassFlag(String devicePassFlag) { this.devicePassFlag = devicePassFlag; }

    /**
     * serialNumber is returned under three names, getSerialNumber, getRelationshipKey and
     * getPassNumber, and it can be written by setSerialNumber or setPassSerialNumber.
     */
    public String getRelationshipKey() { return serialNumber; }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRecoverKey(String recoverKey) {
        this.recoverKey = recoverKey;
    }

    /**
     * Writes extraInfo, not a separate field.
     */
    public void setExtendInfo(String extendInfo) {
        this.extraInfo = extendInfo;
    }

    public String getPassVersion() {
        return passVersion;
    }

    public String getPassNumber() {
        return serialNumber;
    }

    public String getPassData() {
        return passData;
    }

    public String getExtData() {
        return extraInfo;
    }

    public String getData() {
        return data;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceUrl = webServiceURL;
    }

    /**
     * Writes ownerId, so getOwnerId returns the user id given here.
     */
    public void setUserId(String userId) {
        this.ownerId = userId;
    }

    /**
     * Writes operationType, which getOperationType and setOperationType also use.
     */
    public void setType(int type) {
        this.operationType = type;
    }

    public void setTrusteeshipType(String trusteeshipType) {
        this.trusteeshipType = trusteeshipType;
    }

    public void setTrusteeshipStatus(int trusteeshipStatus) {
        this.trusteeshipStatus = trusteeshipStatus;
    }

    /**
     * Same field as setTrusteeshipStatus, so whichever of the two is called last decides
     * getTrusteeshipStatus.
     */
    public void setTrusteeshipState(int trusteeshipState) {
        this.trusteeshipStatus = trusteeshipState;
    }

    /**
     * Same field as setStatus(String), and both getState and getStatus return it.
     */
    public void setState(String state) {
        this.status = state;
    }

    public void setReservedInfo(String reservedInfo) {
        this.reservedInfo = reservedInfo;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setReloadBusinessType(int reloadBusinessType) {
        this.reloadBusinessType = reloadBusinessType;
    }

    /**
     * A third setter for passType, alongside setPassType and setPassTypeIdentifier.
     */
    public void setPassTypeId(String passTypeId) {
        this.passType = passTypeId;
    }

    /**
     * Writes serialNumber, readable through getSerialNumber, getRelationshipKey or getPassNumber.
     */
    public void setPassSerialNumber(String passSerialNumber) {
        this.serialNumber = passSerialNumber;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setHceServiceNames(String hceServiceNames) {
        this.hceServiceNames = hceServiceNames;
    }

    /**
     * Writes extraInfo, shared with the other ext and extra accessors.
     */
    public void setExtraData(String extraData) {
        this.extraInfo = extraData;
    }

    public void setEncryptKeyType(String encryptKeyType) {
        this.encryptKeyType = encryptKeyType;
    }

    /**
     * Writes sn, so getSn returns the device serial given here.
     */
    public void setDeviceSn(String deviceSn) {
        this.sn = deviceSn;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCollegiateLogo(String collegiateLogo) {
        this.collegiateLogo = collegiateLogo;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public boolean isFromRecover() {
        return fromRecover;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public int getTrusteeshipStatus() {
        return trusteeshipStatus;
    }

    /**
     * Returns status, the same value as getStatus.
     */
    public String getState() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getServiceUrl() {
        return webServiceUrl;
    }

    public String getSecondParam() {
        return secondParam;
    }

    public String getRecoverKey() {
        return recoverKey;
    }

    public String getRecoverInfo() {
        return recoverInfo;
    }

    public String getRawExtData() {
        return extraInfo;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public String getPassDataJson() {
        return passDataJson;
    }

    public String getNewDevice() {
        return newDevice;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getKeyInfo() {
        return keyInfo;
    }

    public String getKeyData() {
        return keyData;
    }

    public String getIv() {
        return iv;
    }

    /**
     * Returns issuer, the same value as getIssuer.
     */
    public String getIssuerId() {
        return issuer;
    }

    public String getFirstParam() {
        return firstParam;
    }

    public String getExtraData() {
        return extraInfo;
    }

    public String getExtendInfo() {
        return extraInfo;
    }

    public String getExtKey() {
        return extKey;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getEncryptedInfo() {
        return encryptedInfo;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public String getCookie() {
        return cookie;
    }

    public String getCardId() {
        return cardId;
    }

    public String getBackupKey() {
        return backupKey;
    }

    public String getBackupData() {
        return backupData;
    }

    /**
     * Returns authorizationToken; getAuthToken and getAuthorizationToken give the same string.
     */
    public String getAuthorizationCode() {
        return authorizationToken;
    }

    public String getAuthToken() {
        return authorizationToken;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public int getStorageMode() {
        return storageMode;
    }

    public void setStorageMode(int storageMode) {
        this.storageMode = storageMode;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setEncryptAlgorithm(String encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }

    public void setCustomerCardInfo(String customerCardInfo) {
        this.customerCardInfo = customerCardInfo;
    }

    public void setEncryptedInfo(String encryptedInfo) {
        this.encryptedInfo = encryptedInfo;
    }

    public void setRecoverInfo(String recoverInfo) {
        this.recoverInfo = recoverInfo;
    }

    public void setWalletEncryptedData(String walletEncryptedData) {
        this.walletEncryptedData = walletEncryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }
}
