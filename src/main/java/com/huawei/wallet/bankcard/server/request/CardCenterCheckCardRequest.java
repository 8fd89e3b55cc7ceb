/*
 * Request on CardServerBaseRequest that carries only a bank issuer id and a card type as strings.
 * There are no checks or defaults, so both stay null until set.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardCenterCheckCardRequest extends CardServerBaseRequest {
    private String bankIssuerId;
    private String cardType;

    public String getBankIssuerId() {
        return this.bankIssuerId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setBankIssuerId(String bankIssuerId) {
        this.bankIssuerId = bankIssuerId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
