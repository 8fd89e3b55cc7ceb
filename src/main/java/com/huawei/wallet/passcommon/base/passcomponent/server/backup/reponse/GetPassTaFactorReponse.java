/*
 * Carries the reply to a factor request: the factor, a session id, a nonce and a public key, plus
 * a return description.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetPassTaFactorReponse extends CardServerBaseResponse {
    public String nonce;
    public String publicKey;
    public String returnDesc;
    public String sessionId;
    public String taFactor;

    public String getTaFactor() {
        return this.taFactor;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setTaFactor(String taFactor) {
        this.taFactor = taFactor;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * As in GetPassBackUpKeyReponse, the description is stored in and read from this class's own
     * returnDesc field instead of the superclass.
     */
    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }
}
