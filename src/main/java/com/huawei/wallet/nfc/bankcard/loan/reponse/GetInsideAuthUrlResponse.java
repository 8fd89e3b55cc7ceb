/*
 * Response object that carries the auth URL from a successful inside-auth-URL reply, on top of the
 * base return-code fields.
 */
package com.huawei.wallet.nfc.bankcard.loan.reponse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class GetInsideAuthUrlResponse extends CardServerBaseResponse {
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
