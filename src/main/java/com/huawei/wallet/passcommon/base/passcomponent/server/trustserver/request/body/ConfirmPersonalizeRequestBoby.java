/*
 * Carries the four string values of a personalize-confirmation request (applet personalize fields,
 * session key, pass type identifier and serial number), each with a plain getter and setter.
 * Nothing here checks or transforms the values, so any of them stays null until it is set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * ConfirmPersonalizeRequestBody class
 *
 */
public class ConfirmPersonalizeRequestBoby {
    /**
     * Kept as an opaque string; this class never reads or changes it beyond the accessors.
     */
    private String encryptAppletPersonalizeFields;

    /**
     * Also an opaque string that is only stored and returned.
     */
    private String encryptSessionKey;

    private String passTypeIdentifier;

    private String serialNumber;

    public String getEncryptAppletPersonalizeFields() {
        return encryptAppletPersonalizeFields;
    }

    public String getEncryptSessionKey() {
        return encryptSessionKey;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setEncryptAppletPersonalizeFields(String encryptAppletPersonalizeFields) {
        this.encryptAppletPersonalizeFields = encryptAppletPersonalizeFields;
    }

    public void setEncryptSessionKey(String encryptSessionKey) {
        this.encryptSessionKey = encryptSessionKey;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
