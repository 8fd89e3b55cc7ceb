/*
 * Holds a pair code reply from the service provider server: the pair code in encrypted form with
 * its encrypted session key and signature, plus a separate slot for the plain pairCode.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

public class HmsSpServerReqPairCodeRes extends HmsSpServerResponse {
    private String encryptSessionKey;
    /**
     * Marked transient, so serializers that honour the modifier leave it out, as Java
     * serialization and Gson do by default; only the encrypted form travels with the object.
     */
    private transient String pairCode;
    private String encryptPairCode;
    private String signature;

    public String getEncryptPairCode() {
        return encryptPairCode;
    }

    public String getEncryptSessionKey() {
        return encryptSessionKey;
    }

    public String getPairCode() {
        return pairCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setEncryptPairCode(String encryptPairCode) {
        this.encryptPairCode = encryptPairCode;
    }

    public void setEncryptSessionKey(String encryptSessionKey) {
        this.encryptSessionKey = encryptSessionKey;
    }

    public void setPairCode(String pairCode) {
        this.pairCode = pairCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
