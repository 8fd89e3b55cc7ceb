/*
 * Holds one card's issuer ID, card type and size on top of the passcommon CardInfoEntity it
 * extends. CanAddCardRequest turns these three values into JSON, both for the new card and for
 * each card in the opened-card history.
 */
package com.huawei.wallet.base.whitecard.server.entity;

public class CardInfoEntity extends com.huawei.wallet.passcommon.business.whitecard.server.entity.CardInfoEntity {
    private String issuerId;
    private String cardType;
    /**
     * This is a plain int, so a size that was never set reads 0, and CanAddCardRequest still sends
     * it as 0.
     */
    private int cardSize;

    public CardInfoEntity() {
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getCardSize() {
        return this.cardSize;
    }

    public void setCardSize(int cardSize) {
        this.cardSize = cardSize;
    }
}
