/*
 * Holds a personalization reply: the encrypted device pass, the encrypted applet fields, the
 * encrypted session key and a signature, all as strings. The result code is inherited from
 * HmsSpServerResponse. The field names match that class's ENCRYPT_* and SIGNATURE key constants.
 */
package com.huawei.wallet.base.pass.third.server.response;

public class HmsSpServerPersonalizeResponse extends HmsSpServerResponse {
    private String encryptDevicePass;
    private String encryptAppletPersonalizeFields;
    private String encryptSessionKey;
    private String signature;

    public String getEncryptDevicePass() {
        return encryptDevicePass;
    }

    public void setEncryptDevicePass(String encryptDevicePass) {
        this.encryptDevicePass = encryptDevicePass;
    }

    public String getEncryptAppletPersonalizeFields() {
        return encryptAppletPersonalizeFields;
    }

    public void setEncryptAppletPersonalizeFields(String encryptAppletPersonalizeFields) {
        this.encryptAppletPersonalizeFields = encryptAppletPersonalizeFields;
    }

    public String getEncryptSessionKey() {
        return encryptSessionKey;
    }

    public void setEncryptSessionKey(String encryptSessionKey) {
        this.encryptSessionKey = encryptSessionKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
