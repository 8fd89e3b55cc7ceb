/*
 * Holds a public key, a signature and a type, and renders them as a URL query fragment.
 * toQueryString chooses which of these appear based on which fields are non-empty.
 */
package com.huawei.wallet.passcommon.business.whitecard.oversea.util;

import android.text.TextUtils;

public class Certificate {
    private String signType;
    private String publicKey;
    private String type;
    private String signature;

    public Certificate(String signature, String publicKey) {
        this.signature = signature;
        this.publicKey = publicKey;
    }

    /**
     * The default has "0" for both the signature and the public key and no type. toQueryString
     * turns it into "publicKey=0&signature=0".
     */
    public static Certificate createDefault() {
        return new Certificate("0", "0");
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    /**
     * Values are appended as they are, with no URL encoding. With publicKey K, signature S and
     * type T the result is "publicKey=K&signature=S&type=T". Without a type it is
     * "publicKey=K&signature=S". Without a signature it is "publicKey=K&", which keeps the
     * trailing ampersand. The type is never written unless a signature is present.
     */
    public String toQueryString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.publicKey)) {
            stringBuilder.append("publicKey=");
            stringBuilder.append(this.publicKey);
            stringBuilder.append("&");
        }
        if (!TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(this.signature)) {
            stringBuilder.append("signature=");
            stringBuilder.append(this.signature);
            stringBuilder.append("&");
            stringBuilder.append("type=");
            stringBuilder.append(this.type);
        } else if (!(!TextUtils.isEmpty(this.type) || TextUtils.isEmpty(this.signature))) {
            stringBuilder.append("signature=");
            stringBuilder.append(this.signature);
        }
        return stringBuilder.toString();
    }

    public String getSignature() {
        return this.signature;
    }

    public String getType() {
        return this.type;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
