package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * ConfirmPersonalizeRequestBody class
 *
 */
public class ConfirmPersonalizeRequestBoby {
    /**
     * Plain holder for the confirm-personalize request. It builds no signing string, so each field
     * is sent exactly as set, and any field never set stays null.
     */
    private String encryptAppletPersonalizeFields;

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

    public void setEncryptAppletPersonalizeFields(String str) {
        this.encryptAppletPersonalizeFields = str;
    }

    public void setEncryptSessionKey(String str) {
        this.encryptSessionKey = str;
    }

    public void setPassTypeIdentifier(String str) {
        this.passTypeIdentifier = str;
    }

    public void setSerialNumber(String str) {
        this.serialNumber = str;
    }
}
