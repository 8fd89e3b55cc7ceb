/*
 * Carries the nonce and public key for a get.pass.backup.key call.
 * GetPassBackUpKeyTask.createDataStr puts each of them into the request body only when it is
 * non-empty.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetPassBackUpKeyRequest extends BaseLibCardServerBaseRequest {

    public String nonce;

    public String publicKey;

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
