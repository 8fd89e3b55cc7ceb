/*
 * Mutable holder of the aid, card number and token used when creating a card. Public fields are
 * mirrored by plain getters and setters.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class CreateCardParamsInfo {
    public String aid;

    public String token;

    public String cardNumber;

    /**
     * Sets only aid and card number; token stays null until setToken is called.
     */
    public CreateCardParamsInfo(String aid, String cardNumber) {
        this.aid = aid;
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getAid() {
        return this.aid;
    }

    public String getToken() {
        return this.token;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
