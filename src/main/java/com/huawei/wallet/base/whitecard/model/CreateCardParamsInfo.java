/*
 * Holds a signature, a public key and a type; the constructor takes the signature first and the
 * key second, and type stays null until setType is called.
 */
package com.huawei.wallet.base.whitecard.model;

public class CreateCardParamsInfo {
    private String publicKey;
    private String signature;
    private String type;

    public CreateCardParamsInfo(String signature, String publicKey) {
        this.signature = signature;
        this.publicKey = publicKey;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
