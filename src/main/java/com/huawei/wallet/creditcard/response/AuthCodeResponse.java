package com.huawei.wallet.creditcard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * Reply of "get.identity.authCode": the authorisation code for the credit card identity check.
 */
public class AuthCodeResponse extends CardServerBaseResponse {
    @SerializedName("authCode")
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
