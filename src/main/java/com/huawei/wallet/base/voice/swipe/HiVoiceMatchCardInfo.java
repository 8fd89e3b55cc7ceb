/*
 * Value holder for a card-matching request: a group type, a product name and a support type, each
 * with a getter and setter, plus three alias getters that return the same three fields.
 */
package com.huawei.wallet.base.voice.swipe;

public class HiVoiceMatchCardInfo {
    public int cardGroupType;

    public String cardProductName;

    /**
     * Starts at -1, so a support type that was never set reads as -1.
     */
    public int cardSupportType = -1;

    public int getCardSupportType() {
        return cardSupportType;
    }

    public String getCardProductName() {
        return cardProductName;
    }

    public int getCardGroupType() {
        return cardGroupType;
    }

    public void setCardSupportType(int cardType) {
        this.cardSupportType = cardType;
    }

    public void setCardProductName(String cardProductName) {
        this.cardProductName = cardProductName;
    }

    public void setCardGroupType(int cardGroupType) {
        this.cardGroupType = cardGroupType;
    }

    public String getCardName() {
        return getCardProductName();
    }

    public int getCardGroup() {
        return getCardGroupType();
    }

    public int getCardIndex() {
        return getCardSupportType();
    }
}
