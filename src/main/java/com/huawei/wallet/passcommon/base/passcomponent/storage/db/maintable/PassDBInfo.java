/*
 * Holds one row of the pass_cardinfo table as a serializable bean. Every field is a String except
 * three: passState (a primitive int), status (a boxed Integer) and manifestJson (a byte array).
 * Accessors read and write fields directly, except for the manifest bytes, which are copied on the
 * way in and on the way out so no caller shares the stored array. Several fields are public and
 * can also be assigned directly, without the setters. PassTableOperator.toContentValues reads the
 * getters to build a database row, and some column names there differ from the field names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable;

import java.io.Serializable;
import java.util.Arrays;

public class PassDBInfo implements Serializable {
    /**
     * Java serialization compares this value when reading a stream, so changing it makes earlier
     * serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8428039239857076014L;
    public String appId;
    /**
     * Like countryCode and passesUpdateSince, this field has no column in pass_cardinfo and is not
     * put by toContentValues, so it is not kept by that table.
     */
    private String cardFacePicUrl;
    private String cardName;
    private String countryCode;
    private String createPassTime;
    /**
     * Stored under the column cardIdentityAppendInfo, not under this field's name.
     */
    private String credentialCardIdentityAppendInfo;
    private String credentialOpenDeviceId;
    private String credentialPassId;
    private String credentialPassType;
    public String expiredTime;
    public String formatVersion;
    private String keyType;
    private String linkPassMatchId;
    private String linkPassTypeIdentifier;
    /**
     * Stored under the column bleMacAddress.
     */
    private String macAddress;
    /**
     * Public, so direct assignment skips the copy made by setManifestJson and can leave the field
     * null.
     */
    public byte[] manifestJson;
    public String organizationName;
    /**
     * Together with passTypeIdentifier, this is the table's primary key, so two beans with the
     * same pair map to the same row.
     */
    public String organizationPassId;
    private String ownerPassSerialNumber;
    private String ownerPassTypeIdentifier;
    /**
     * Stored under the lower-case column passdata.
     */
    public String passData;
    /**
     * An unset primitive is 0, and toContentValues always writes it, so a bean whose state was
     * never set stores 0 rather than the column default of 1.
     */
    public int passState;
    private String passStyleIdentifier;
    public String passTypeIdentifier;
    private String passVersion;
    private String passesUpdateSince;
    private String readerMatchValue;
    public String serialNumber;
    private String srcPassIdentifier;
    private String srcPassTypeIdentifier;
    /**
     * A boxed value that may be null; toContentValues still puts the key, so a null here gives the
     * row NULL instead of the column default of 1.
     */
    public Integer status;
    /**
     * Stored under the column bleTargetActivity, and targetPackage under bleTargetPackage.
     */
    private String targetActivity;
    private String targetPackage;
    private String thirdRegisterFlag;
    public String userId;

    public String getAppId() {
        return this.appId;
    }

    public String getCardFacePicUrl() {
        return this.cardFacePicUrl;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCreatePassTime() {
        return this.createPassTime;
    }

    public String getCredentialCardIdentityAppendInfo() {
        return this.credentialCardIdentityAppendInfo;
    }

    public String getCredentialOpenDeviceId() {
        return this.credentialOpenDeviceId;
    }

    public String getCredentialPassId() {
        return this.credentialPassId;
    }

    public String getCredentialPassType() {
        return this.credentialPassType;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getFormatVersion() {
        return this.formatVersion;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public String getLinkPassMatchId() {
        return this.linkPassMatchId;
    }

    public String getLinkPassTypeIdentifier() {
        return this.linkPassTypeIdentifier;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Never returns null: a missing manifest becomes a zero-length array, so toContentValues
     * writes an empty BLOB. Otherwise the result is a fresh copy, and changing it leaves the bean
     * unchanged.
     */
    public byte[] getManifestJson() {
        byte[] bytes = this.manifestJson;
        return bytes != null ? Arrays.copyOf(bytes, bytes.length) : new byte[0];
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public String getOwnerPassSerialNumber() {
        return this.ownerPassSerialNumber;
    }

    public String getOwnerPassTypeIdentifier() {
        return this.ownerPassTypeIdentifier;
    }

    public String getPassData() {
        return this.passData;
    }

    public int getPassState() {
        return this.passState;
    }

    public String getPassStyleIdentifier() {
        return this.passStyleIdentifier;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    public String getPassesUpdateSince() {
        return this.passesUpdateSince;
    }

    public String getReaderMatchValue() {
        return this.readerMatchValue;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSrcPassIdentifier() {
        return this.srcPassIdentifier;
    }

    public String getSrcPassTypeIdentifier() {
        return this.srcPassTypeIdentifier;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getTargetActivity() {
        return this.targetActivity;
    }

    public String getTargetPackage() {
        return this.targetPackage;
    }

    public String getThirdRegisterFlag() {
        return this.thirdRegisterFlag;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardFacePicUrl(String cardFacePicUrl) {
        this.cardFacePicUrl = cardFacePicUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    public void setCredentialCardIdentityAppendInfo(String credentialCardIdentityAppendInfo) {
        this.credentialCardIdentityAppendInfo = credentialCardIdentityAppendInfo;
    }

    public void setCredentialOpenDeviceId(String credentialOpenDeviceId) {
        this.credentialOpenDeviceId = credentialOpenDeviceId;
    }

    public void setCredentialPassId(String credentialPassId) {
        this.credentialPassId = credentialPassId;
    }

    public void setCredentialPassType(String credentialPassType) {
        this.credentialPassType = credentialPassType;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setLinkPassMatchId(String linkPassMatchId) {
        this.linkPassMatchId = linkPassMatchId;
    }

    public void setLinkPassTypeIdentifier(String linkPassTypeIdentifier) {
        this.linkPassTypeIdentifier = linkPassTypeIdentifier;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * A null argument is ignored and the previous bytes stay. For example, after
     * setManifestJson({1,2}) and then setManifestJson(null), the getter still returns {1,2}.
     */
    public void setManifestJson(byte[] manifestJson) {
        if (manifestJson != null) {
            // The clone keeps later writes to the caller's array from reaching the stored bytes.
            this.manifestJson = manifestJson.clone();
        }
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setOwnerPassSerialNumber(String ownerPassSerialNumber) {
        this.ownerPassSerialNumber = ownerPassSerialNumber;
    }

    public void setOwnerPassTypeIdentifier(String ownerPassTypeIdentifier) {
        this.ownerPassTypeIdentifier = ownerPassTypeIdentifier;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassState(int passState) {
        this.passState = passState;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setPassesUpdateSince(String passesUpdateSince) {
        this.passesUpdateSince = passesUpdateSince;
    }

    public void setReaderMatchValue(String readerMatchValue) {
        this.readerMatchValue = readerMatchValue;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSrcPassIdentifier(String srcPassIdentifier) {
        this.srcPassIdentifier = srcPassIdentifier;
    }

    public void setSrcPassTypeIdentifier(String srcPassTypeIdentifier) {
        this.srcPassTypeIdentifier = srcPassTypeIdentifier;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTargetActivity(String targetActivity) {
        this.targetActivity = targetActivity;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setThirdRegisterFlag(String thirdRegisterFlag) {
        this.thirdRegisterFlag = thirdRegisterFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
