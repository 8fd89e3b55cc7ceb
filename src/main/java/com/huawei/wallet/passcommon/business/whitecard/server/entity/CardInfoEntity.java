/*
 * Plain holder for one card's id, type and numeric status, with public fields that the getters and
 * setters read and write directly.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.entity;

public class CardInfoEntity {
    public String cardId;
    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from an unset status.
     */
    public int cardStatus;
    public String cardType;

    public int getCardStatus() {
        return this.cardStatus;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardStatus(int cardStatus2) {
        this.cardStatus = cardStatus2;
    }

    public void setCardId(String cardId2) {
        this.cardId = cardId2;
    }

    public void setCardType(String cardType2) {
        this.cardType = cardType2;
    }
}
