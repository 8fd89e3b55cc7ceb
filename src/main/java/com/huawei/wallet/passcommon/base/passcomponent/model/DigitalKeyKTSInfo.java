/*
 * A plain holder of strings and one string map describing a digital key. Each field is set and
 * read on its own, with no checks, conversion or derived values.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import java.util.HashMap;

/**
 * 数字钥匙信息
 */
public class DigitalKeyKTSInfo {
    private String instanceCAId;

    /**
     * Both times are held as strings. Nothing here parses them or checks that notBeforeTime comes
     * before notAfterTime.
     */
    private String notBeforeTime;

    private String notAfterTime;

    private String friendlyName;

    private String keyID;

    private String passId;

    private String passTypeId;

    private String vehicleIdentifier;

    /**
     * The map is held by reference. setMailboxMapping stores the caller's map and
     * getMailboxMapping returns that same instance, so a change made through either side shows up
     * in this object.
     */
    private HashMap<String, String> mailboxMapping;

    private String deviceEncPK;

    private String endPointId;

    private String instanceCACer;

    private String digitalKeyCer;

    private String attestation;

    private String encryptionVersion;

    /**
     * mailBoxData is separate from mailboxMapping. Setting one does not update the other, so
     * callers must keep them consistent themselves.
     */
    private String mailBoxData;

    /**
     * Every getter returns null until its setter has been called, because no field has an initial
     * value.
     */
    public String getInstanceCAId() {
        return instanceCAId;
    }

    public String getNotBeforeTime() {
        return notBeforeTime;
    }

    public String getNotAfterTime() {
        return notAfterTime;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getPassId() {
        return passId;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public String getVehicleIdentifier() {
        return vehicleIdentifier;
    }

    public HashMap<String, String> getMailboxMapping() {
        return mailboxMapping;
    }

    public String getDeviceEncPK() {
        return deviceEncPK;
    }

    public String getEndPointId() {
        return endPointId;
    }

    public String getInstanceCACer() {
        return instanceCACer;
    }

    public String getDigitalKeyCer() {
        return digitalKeyCer;
    }

    public String getAttestation() {
        return attestation;
    }

    public String getEncryptionVersion() {
        return encryptionVersion;
    }

    public String getMailBoxData() {
        return mailBoxData;
    }

    /**
     * Setters accept any value, including null or an empty string, and overwrite the previous one.
     */
    public void setInstanceCAId(String instanceCAId) {
        this.instanceCAId = instanceCAId;
    }

    public void setNotBeforeTime(String notBeforeTime) {
        this.notBeforeTime = notBeforeTime;
    }

    public void setNotAfterTime(String notAfterTime) {
        this.notAfterTime = notAfterTime;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setVehicleIdentifier(String vehicleIdentifier) {
        this.vehicleIdentifier = vehicleIdentifier;
    }

    public void setMailboxMapping(HashMap<String, String> mailboxMapping) {
        this.mailboxMapping = mailboxMapping;
    }

    public void setDeviceEncPK(String deviceEncPK) {
        this.deviceEncPK = deviceEncPK;
    }

    public void setEndPointId(String endPointId) {
        this.endPointId = endPointId;
    }

    public void setInstanceCACer(String instanceCACer) {
        this.instanceCACer = instanceCACer;
    }

    public void setDigitalKeyCer(String digitalKeyCer) {
        this.digitalKeyCer = digitalKeyCer;
    }

    public void setAttestation(String attestation) {
        this.attestation = attestation;
    }

    public void setEncryptionVersion(String encryptionVersion) {
        this.encryptionVersion = encryptionVersion;
    }

    public void setMailBoxData(String mailBoxData) {
        this.mailBoxData = mailBoxData;
    }
}
