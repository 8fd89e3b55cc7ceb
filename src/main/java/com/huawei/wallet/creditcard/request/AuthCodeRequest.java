/*
 * Request body with a bank code and an open id; CreditCardServer.queryAuthCode sends it unchanged
 * to the get.identity.authCode endpoint and parses the reply as an AuthCodeResponse.
 */
package com.huawei.wallet.creditcard.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthCodeRequest extends CardServerBaseRequest {
    private String bankCode;
    private String openId;

    public String getBankCode() {
        return this.bankCode;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setBankCode(String bankCode2) {
        this.bankCode = bankCode2;
    }

    public void setOpenId(String openId2) {
        this.openId = openId2;
    }
}
