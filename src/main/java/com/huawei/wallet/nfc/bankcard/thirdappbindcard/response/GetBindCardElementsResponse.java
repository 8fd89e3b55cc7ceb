/*
 * Holds the bank.card.info reply: card number, card type, identity and phone, each read from the
 * JSON key of the same name, plus the inherited base response fields such as the return code.
 * ThirdAppBindCardServerApiImpl passes an empty instance to BankCardHttpConnTask and gives the
 * returned object to the callback.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class GetBindCardElementsResponse extends BaseResponse {
    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("identity")
    private String identity;

    @SerializedName("phone")
    private String phone;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIdentity() {
        return identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
