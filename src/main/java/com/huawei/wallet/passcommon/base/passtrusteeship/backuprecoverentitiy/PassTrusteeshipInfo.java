package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

/**
 * One pass entry in the backup data. All fields are public, so the setters are optional and can be
 * bypassed.
 */
public class PassTrusteeshipInfo {
    /**
     * The operators compare operationFlag with the literal "1", not with this constant. Changing
     * FLAG_TRUE alone does not change their behaviour.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";

    /**
     * passType and passId together look up the local pass through findPassData.
     */
    public String passType;
    public String passId;
    public int version;
    public String serialNumber;
    public String extraInfo;
    public String sourceId;
    /**
     * "1" marks the record for deleting its local pass. Any other value, including null, means the
     * pass is downloaded if it is missing locally.
     */
    public String operationFlag;
    public String deviceId;
    public String groupId;
    public String bindInfo;
    public String cardName;
    public String cardSubType;
    /**
     * The license operators treat a record as eligible only when this is non-empty.
     */
    public String licenseNo;
    public String lastUpdateTime;
    public int operationType;
    /**
     * valid is false unless set, because of the boolean default.
     */
    public boolean valid;
    public String groupName;
    public String cardType;
    public String cardNo;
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
     * setTokenId, setCardNo, setCardType and setCardSubType return this for chaining. The other
     * setters return void.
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
    public int distType;
    public String distCardNo;
    public String resumeType;
    public String hagInfo;
    public String devicePassFlag;

    public String getPassTypeIdentifier() { return passType; }
    public String getPassTypeId() { return passType; }
    public void setPassTypeIdentifier(String passTypeIdentifier) { this.passType = passTypeIdentifier; }
    public String getOrganizationPassId() { return passId; }
    public void setOrganizationPassId(String organizationPassId) { this.passId = organizationPassId; }
    public String getDeleteFlag() { return operationFlag; }
    public String getExtInfo() { return extraInfo; }
    public void setExtInfo(String extInfo) { this.extraInfo = extInfo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setStatus(int status) { this.status = String.valueOf(status); }
    public String getCardInfo() { return cardInfo; }
    public void setCardInfo(String cardInfo) { this.cardInfo = cardInfo; }
    public String getAuthorizationToken() { return authorizationToken; }
    public void setAuthorizationToken(String authorizationToken) { this.authorizationToken = authorizationToken; }
    public String getEnvelopeData() { return envelopeData; }
    public void setEnvelopeData(String envelopeData) { this.envelopeData = envelopeData; }
    public String getWebServiceUrl() { return webServiceUrl; }
    public void setWebServiceUrl(String webServiceUrl) { this.webServiceUrl = webServiceUrl; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public void setNewSerialNumber(String newSerialNumber) { this.newSerialNumber = newSerialNumber; }
    public void setDistType(int distType) { this.distType = distType; }
    public void setDistCardNo(String distCardNo) { this.distCardNo = distCardNo; }
    public String getResumeType() { return resumeType; }
    public void setResumeType(String resumeType) { this.resumeType = resumeType; }
    public void setHagInfo(String hagInfo) { this.hagInfo = hagInfo; }
    public void setDevicePassFlag(String devicePassFlag) { this.devicePassFlag = devicePassFlag; }

    public String getRelationshipKey() { return serialNumber; }
}
