/*
 * Groups a card's number, type, state, token ID, AID, alias and an action code into one mutable
 * object with getters and setters. The no-argument constructor leaves the ints at 0 and the
 * strings null, so the fields must then be filled one by one.
 */
package com.huawei.nfc.carrera.logic.ta;

public class EnableAndDisableCardEntity {
    public int actionType;

    public String aid;

    public String cardAlias;

    public String cardNo;

    public int cardState;

    public int cardType;

    public String tokenId;

    public EnableAndDisableCardEntity() {
    }

    /**
     * Arguments come in the order action type, card type, card state, then card number, token ID,
     * AID and alias. The three ints share a type, so the compiler cannot catch them being swapped
     * at a call site.
     */
    public EnableAndDisableCardEntity(int mActionType, int mCardType, int mCardState, String mCardNo, String mTokenId,
            String mAid, String mCardAlias) {
        this.actionType = mActionType;
        this.cardType = mCardType;
        this.cardState = mCardState;
        this.cardNo = mCardNo;
        this.tokenId = mTokenId;
        this.aid = mAid;
        this.cardAlias = mCardAlias;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getCardAlias() {
        return this.cardAlias;
    }

    public int getActionType() {
        return this.actionType;
    }

    public int getCardState() {
        return this.cardState;
    }

    public String getAid() {
        return this.aid;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
