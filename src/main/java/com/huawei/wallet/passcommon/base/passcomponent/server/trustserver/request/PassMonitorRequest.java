/*
 * Data holder for a pass monitor request. It extends the push token and QR code with the pass's
 * identity, keys, certificate, version and device details. The only logic is srcTransactionID,
 * which gets a timestamp-based ID from Generator when the object is created and can be replaced
 * through its setter. All other fields stay null or false until they are set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import com.huawei.server.uniwallet.util.Generator;

public class PassMonitorRequest extends RegisterMonitorRequest {
    private String signature;
    /**
     * Each instance gets its own ID at construction; setSrcTransactionID overwrites it.
     */
    private String srcTransactionID = Generator.generateTimestampId();
    private String passTypeIdentifier;
    private String serialNumber;
    /**
     * The getter is isCertification and the setter is setCertification; both map to this one
     * boolean field.
     */
    private boolean isCertification;
    private String publicKey;
    /**
     * Kept as a plain String here, unlike the Certificate objects held by the HmsSp request
     * classes.
     */
    private String certificate;
    /**
     * Kept separate from publicKey, so callers fill the applet key and the other public key on
     * their own.
     */
    private String appletPublicKey;
    private String lastUpdated;
    private String passVersion;
    private String userDeviceId;
    private String deviceModel;

    public String getAppletPublicKey() {
        return this.appletPublicKey;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getLastUpdated() {
        return this.lastUpdated;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getSrcTransactionID() {
        return this.srcTransactionID;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    public boolean isCertification() {
        return this.isCertification;
    }

    public void setAppletPublicKey(String appletPublicKey) {
        this.appletPublicKey = appletPublicKey;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCertification(boolean certification) {
        this.isCertification = certification;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSrcTransactionID(String srcTransactionID) {
        this.srcTransactionID = srcTransactionID;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }
}
