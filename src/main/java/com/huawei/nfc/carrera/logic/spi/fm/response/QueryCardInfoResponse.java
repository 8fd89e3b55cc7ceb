/*
 * Result of a card info query: card number, type, status, a raw info string and a logical card
 * number, each read and written through plain accessors on top of the base codes. The face number
 * and the card number are the same value.
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

public class QueryCardInfoResponse extends FMBaseResponse {
    public String cardInfo;
    public String cardNo = null;
    public String cardType = null;
    /**
     * Reads 0 until setStatus is called, since an int can't be null.
     */
    public int status;

    public int getStatus() {
        return this.status;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    /** The number printed on the card face, held as the card number. */
    public String getFaceCardNo() {
        return this.cardNo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * Kept apart from cardNo: neither getCardNo nor the face number getter reads this field.
     */
    private String logicCardNo;

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
