/*
 * Holds the hotel card personalization reply from the service provider server: an encrypted
 * session key, an encrypted device pass, encrypted applet personalization fields and a signature,
 * all as strings. The reply also carries the int resultCode inherited from HmsSpServerResponse.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

/**
 * 酒店卡个人化响应
 *
 */
public class HmsHotelPersonalizeResponse extends HmsSpServerResponse {
    /**
     * These four names equal the key strings declared in HmsSpServerResponse (encryptSessionKey,
     * encryptDevicePass, encryptAppletPersonalizeFields, signature), so keep them in step if
     * either side changes.
     */
    private String encryptSessionKey;
    private String encryptDevicePass;
    private String encryptAppletPersonalizeFields;
    private String signature;

    public String getEncryptAppletPersonalizeFields() {
        return encryptAppletPersonalizeFields;
    }

    public String getEncryptDevicePass() {
        return encryptDevicePass;
    }

    public String getEncryptSessionKey() {
        return encryptSessionKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setEncryptAppletPersonalizeFields(String encryptAppletPersonalizeFields) {
        this.encryptAppletPersonalizeFields = encryptAppletPersonalizeFields;
    }

    public void setEncryptDevicePass(String encryptDevicePass) {
        this.encryptDevicePass = encryptDevicePass;
    }

    public void setEncryptSessionKey(String encryptSessionKey) {
        this.encryptSessionKey = encryptSessionKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
