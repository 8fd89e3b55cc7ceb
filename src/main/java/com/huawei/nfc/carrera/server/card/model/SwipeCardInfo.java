/*
 * Holds four card strings (type, number, title and subtitle) as public fields whose getters and
 * setters read and write them with no checks, so each stays null until set.
 */
package com.huawei.nfc.carrera.server.card.model;

/**
 * 融合卡出码返回的卡信息 : SwipeCardInfo
 * 
 */
public class SwipeCardInfo {
    /**
     * The fields are public, so code can also change them without the setters.
     */
    public String cardType;
    public String cardNo;
    public String cardTitle;
    public String cardSubtitle;

    public String getCardSubtitle() {
        return cardSubtitle;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardSubtitle(String cardSubtitle) {
        this.cardSubtitle = cardSubtitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
