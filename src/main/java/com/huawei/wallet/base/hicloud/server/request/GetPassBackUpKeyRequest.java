/*
 * Carries the nonce and RSA public key for a backup-key request. GetPassBackUpKeyTask writes each
 * one into the request JSON only when it is non-empty.
 */
package com.huawei.wallet.base.hicloud.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetPassBackUpKeyRequest extends BaseLibCardServerBaseRequest {
    private String nonce;
    private String publicKey;

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
