/*
 * Holds one pass_cardinfo row in memory. PassDBInfoObject fills it from a cursor,
 * PassTableOperator turns it back into ContentValues, and PassDataAdapter receives it for
 * encryption. Most fields have a getter and setter pair, but several are also public and can be
 * read or written directly, bypassing the setters. As a Serializable class, all its non-transient
 * fields, including both byte arrays, take part in Java serialization.
 */
package com.huawei.wallet.base.pass.storage.db.maintable;

import java.io.Serializable;

public class PassDBInfo implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8428039239857076014L;
    /**
     * appId, countryCode and passesUpdateSince are neither read by PassDBInfoObject nor stored by
     * PassTableOperator; they stay null unless another caller sets them.
     */
    public String appId;
    private String countryCode;
    private String createPassTime;
    /**
     * dirty, hiCloudDelete and isHide are primitives, so a fresh object holds 0 for each even
     * though the dirty column defaults to 1. PassTableOperator always puts the value held here, so
     * column defaults never apply to rows it writes.
     */
    private int dirty;
    public String expiredTime;
    public String formatVersion;
    private String guid;
    private int hiCloudDelete;
    /**
     * After PassDBInfoObject, the decrypted hwpass_json bytes when decryption succeeded, otherwise
     * the bytes as stored.
     */
    public byte[] hwpassJson;
    private int isHide;
    private String keyType;
    private String linkPassMatchId;
    private String linkPassTypeIdentifier;
    /**
     * macAddress, targetActivity and targetPackage map to the bleMacAddress, bleTargetActivity and
     * bleTargetPackage columns.
     */
    private String macAddress;
    public byte[] manifestJson;
    public String organizationName;
    public String organizationPassId;
    private String ownerPassSerialNumber;
    private String ownerPassTypeIdentifier;
    /**
     * Plain text after successful decryption, otherwise the text as stored; updateEncryptedPass
     * tests this value with PassUtil.isJson.
     */
    public String passData;
    /**
     * Primitive, so 0 on a new object, while the passState column defaults to 1.
     */
    public int passState;
    private String passStyleIdentifier;
    public String passTypeIdentifier;
    private String passesUpdateSince;
    private String readerMatchValue;
    public String serialNumber;
    private String srcPassIdentifier;
    private String srcPassTypeIdentifier;
    /**
     * A boxed Integer that can be null; getStatus may then return null, and PassTableOperator
     * stores null for status.
     */
    public Integer status;
    private String targetActivity;
    private String targetPackage;
    private String thirdRegisterFlag;
    private String unstructUuid;
    /**
     * After PassDBInfoObject, holds the decrypted user id, or the stored text if decryption
     * returned empty.
     */
    public String userId;

    public String getKeyType() {
        return this.keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getLinkPassMatchId() {
        return this.linkPassMatchId;
    }

    public void setLinkPassMatchId(String linkPassMatchId) {
        this.linkPassMatchId = linkPassMatchId;
    }

    public String getLinkPassTypeIdentifier() {
        return this.linkPassTypeIdentifier;
    }

    public void setLinkPassTypeIdentifier(String linkPassTypeIdentifier) {
        this.linkPassTypeIdentifier = linkPassTypeIdentifier;
    }

    public String getReaderMatchValue() {
        return this.readerMatchValue;
    }

    public void setReaderMatchValue(String readerMatchValue) {
        this.readerMatchValue = readerMatchValue;
    }

    public String getOwnerPassTypeIdentifier() {
        return this.ownerPassTypeIdentifier;
    }

    public void setOwnerPassTypeIdentifier(String ownerPassTypeIdentifier) {
        this.ownerPassTypeIdentifier = ownerPassTypeIdentifier;
    }

    public String getOwnerPassSerialNumber() {
        return this.ownerPassSerialNumber;
    }

    public void setOwnerPassSerialNumber(String ownerPassSerialNumber) {
        this.ownerPassSerialNumber = ownerPassSerialNumber;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getTargetPackage() {
        return this.targetPackage;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public String getTargetActivity() {
        return this.targetActivity;
    }

    public void setTargetActivity(String targetActivity) {
        this.targetActivity = targetActivity;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getPassData() {
        return this.passData;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public String getFormatVersion() {
        return this.formatVersion;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public int getPassState() {
        return this.passState;
    }

    public void setPassState(int passState) {
        this.passState = passState;
    }

    /**
     * Returns the internal array itself, not a copy, so writing into the result changes this
     * object.
     */
    public byte[] getHwpassJson() {
        return this.hwpassJson;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach this object. A null
     * argument is ignored and leaves any earlier array in place, so this setter cannot clear the
     * field.
     */
    public void setHwpassJson(byte[] hwpassJson) {
        if (hwpassJson != null) {
            this.hwpassJson = hwpassJson.clone();
        }
    }

    public byte[] getManifestJson() {
        return this.manifestJson;
    }

    /**
     * Same copy-and-ignore-null rule as setHwpassJson.
     */
    public void setManifestJson(byte[] manifestJson) {
        if (manifestJson != null) {
            this.manifestJson = manifestJson.clone();
        }
    }

    public String getCreatePassTime() {
        return this.createPassTime;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    public String getPassesUpdateSince() {
        return this.passesUpdateSince;
    }

    public void setPassesUpdateSince(String passesUpdateSince) {
        this.passesUpdateSince = passesUpdateSince;
    }

    public String getPassStyleIdentifier() {
        return this.passStyleIdentifier;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public String getSrcPassTypeIdentifier() {
        return this.srcPassTypeIdentifier;
    }

    public void setSrcPassTypeIdentifier(String srcPassTypeIdentifier) {
        this.srcPassTypeIdentifier = srcPassTypeIdentifier;
    }

    public String getSrcPassIdentifier() {
        return this.srcPassIdentifier;
    }

    public void setSrcPassIdentifier(String srcPassIdentifier) {
        this.srcPassIdentifier = srcPassIdentifier;
    }

    public String getThirdRegisterFlag() {
        return this.thirdRegisterFlag;
    }

    public void setThirdRegisterFlag(String thirdRegisterFlag) {
        this.thirdRegisterFlag = thirdRegisterFlag;
    }

    public int getDirty() {
        return this.dirty;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public int getHiCloudDelete() {
        return this.hiCloudDelete;
    }

    public void setHiCloudDelete(int hiCloudDelete) {
        this.hiCloudDelete = hiCloudDelete;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUnstructUuid() {
        return this.unstructUuid;
    }

    public void setUnstructUuid(String unstructUuid) {
        this.unstructUuid = unstructUuid;
    }

    public int getIsHide() {
        return this.isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
