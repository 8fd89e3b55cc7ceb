/*
 * Request bean for loading a pass into trusteeship, holding key material, encrypted and plain pass
 * data, device and pass identifiers, and version and status counters. The public fields have
 * getters and setters and can also be written directly. The private fields from webServiceUrl
 * through devicePassFlag only have getters here, so they keep their default null unless assigned
 * by other means. The device-type accessors override the base request's and use this class's own
 * field.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class LoadPassTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    /**
     * Differs from the public webServiceURL only in letter case; the two are separate fields, read
     * through getWebServiceUrl and getWebServiceURL respectively.
     */
    private String webServiceUrl;
    private String serialNumber;
    private String outServId;
    private String newSerialNumber;
    private String hagInfo;
    private String extInfo;
    /**
     * The encrypt-prefixed fields are distinct from the public encryptedData, encryptedKey and iv
     * fields, so setting one group leaves the other unchanged.
     */
    private String encryptPassData;
    private String encryptIv;
    private String encryptExtInfo;
    private String encryptAlgorithm;
    private String distType;
    private String distCardNo;
    private String devicePassFlag;
    public String authorizationCode;
    public String authorizationToken;
    public String backupKey;
    public String cardType;
    public String deviceId;
    public String deviceType;
    public String encryptedData;
    public String encryptedKey;
    public String iv;
    /**
     * localKey, masterKey, backupKey, recoverKey and sessionKey each hold key material as a plain
     * String; the class does no encoding or validation of their contents.
     */
    public String localKey;
    public String masterKey;
    public String organizationPassId;
    public String passData;
    public String passTypeIdentifier;
    public String recoverKey;
    public String sessionKey;
    public String signature;
    public String sn;
    /**
     * Primitive ints, so status and version read as 0 when never set.
     */
    public int status;
    public int version;
    public String webServiceURL;

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setBackupKey(String backupKey) {
        this.backupKey = backupKey;
    }

    public void setRecoverKey(String recoverKey) {
        this.recoverKey = recoverKey;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * Writes only the upper-case webServiceURL; getWebServiceUrl keeps returning the private
     * field.
     */
    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getAuthorizationCode() {
        return this.authorizationCode;
    }

    public int getVersion() {
        return this.version;
    }

    public String getEncryptedData() {
        return this.encryptedData;
    }

    public String getLocalKey() {
        return this.localKey;
    }

    public String getIv() {
        return this.iv;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Overrides the base accessor so a base-class reference reads this class's deviceType field.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getPassData() {
        return this.passData;
    }

    public String getSn() {
        return this.sn;
    }

    public int getStatus() {
        return this.status;
    }

    public String getEncryptedKey() {
        return this.encryptedKey;
    }

    public String getBackupKey() {
        return this.backupKey;
    }

    public String getRecoverKey() {
        return this.recoverKey;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the public field set by setWebServiceURL, not the private webServiceUrl.
     */
    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public String getMasterKey() {
        return this.masterKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    /**
     * Returns the private field, which setWebServiceURL does not touch.
     */
    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getOutServId() {
        return outServId;
    }

    public String getNewSerialNumber() {
        return newSerialNumber;
    }

    public String getHagInfo() {
        return hagInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getEncryptPassData() {
        return encryptPassData;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public String getEncryptExtInfo() {
        return encryptExtInfo;
    }

    public String getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public String getDistType() {
        return distType;
    }

    public String getDistCardNo() {
        return distCardNo;
    }

    /**
     * Returned as a raw String; this class does not interpret the flag's values.
     */
    public String getDevicePassFlag() {
        return devicePassFlag;
    }
}
