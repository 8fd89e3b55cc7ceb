/*
 * Holds the token parsed from the server's identity-verification reply, alongside the base
 * card-server response fields.
 */
package com.huawei.wallet.base.financial.token.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class FinancialTokenResponse extends CardServerBaseResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
