/*
 * Holds the personalization reply from the service provider server: three encrypted string fields
 * and a signature, as in the hotel reply, plus the provider's Certificate object. The extra result
 * codes 200 to 204 name failure steps and are meant for the int resultCode inherited from
 * HmsSpServerResponse. Every field is a plain stored value that stays null until its setter is
 * called.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;

public class HmsSpServerPersonalizeResponse extends HmsSpServerResponse {
    /**
     * Has the same value, 200, as SP_CODE_RESULT_SUCCESS in the parent, so what a code of 200
     * means depends on which set of constants it is read against.
     */
    public static final int RESULT_CODE_INIT_TADATA_FAIL = 200;
    public static final int RESULT_CODE_LINKDEVICEPASS_TOKEN_EMPTY = 201;
    public static final int RESULT_CODE_REGISTER_DEVICE_FAIL = 202;
    public static final int RESULT_CODE_SP_CERT_EMPTY = 203;
    public static final int RESULT_CODE_PERSON_TOKEN_EMPTY = 204;
    private String encryptSessionKey;
    private String encryptDevicePass;
    private String encryptAppletPersonalizeFields;
    private String signature;
    /**
     * Unlike the other fields this is a Certificate object, not a string; it is stored and
     * returned as given, and it stays null until setSpCertificate is called.
     */
    private Certificate spCertificate;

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

    public Certificate getSpCertificate() {
        return spCertificate;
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

    public void setSpCertificate(Certificate spCertificate) {
        this.spCertificate = spCertificate;
    }
}
