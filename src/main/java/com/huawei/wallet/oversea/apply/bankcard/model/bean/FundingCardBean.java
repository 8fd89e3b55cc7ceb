/*
 * Holds one funding card as public string fields for id, name, number, status and type, plus a
 * display name and a logo, with plain accessors. Nothing is validated or copied, so any field may
 * be null.
 */
package com.huawei.wallet.oversea.apply.bankcard.model.bean;

public class FundingCardBean {
    public String cardId;

    public String cardName;

    public String cardNo;

    public String cardStatus;

    public String cardType;

    public String getCardId() {
        return this.cardId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardId(String string) {
        this.cardId = string;
    }

    public void setCardName(String string) {
        this.cardName = string;
    }

    public void setCardNo(String string) {
        this.cardNo = string;
    }

    public void setCardStatus(String string) {
        this.cardStatus = string;
    }

    public void setCardType(String string) {
        this.cardType = string;
    }

    /**
     * Unlike the card fields, logo has a setter but no getter, so it can only be read through the
     * public field.
     */
    public String name;

    public String logo;

    public String getName() {
        return this.name;
    }

    public void setName(String string) {
        this.name = string;
    }

    public void setLogo(String string) {
        this.logo = string;
    }
}
