/*
 * Response holding a token, its signature and a transaction id as plain strings.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class GetTokenResponse extends ServerAccessBaseResponse {
    public String token;
    public String tokenSignature;
    public String transactionId;

    public String getToken() {
        return this.token;
    }

    public String getTokenSignature() {
        return this.tokenSignature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSignature(String tokenSignature) {
        this.tokenSignature = tokenSignature;
    }

    /**
     * Overrides the inherited accessor so reads go to this class's own transactionId field. Code
     * that calls getTransactionId through a ServerAccessBaseResponse reference gets this value,
     * which is paired with setTransactionId below.
     */
    @Override
    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
