package com.huawei.nfc.carrera.logic.cardinfo.model;

public class BankCardInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String aid;
    private String cardName;
    private String cardStatus;
    private String contactNumber;
    private String dpanFour;
    private String fpanFour;
    private int mode;
    private String productId;
    private boolean debitCard;
    private boolean isDebitCard;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDpanFour() {
        return dpanFour;
    }

    public void setDpanFour(String dpanFour) {
        this.dpanFour = dpanFour;
    }

    public String getFpanFour() {
        return fpanFour;
    }

    public void setFpanFour(String fpanFour) {
        this.fpanFour = fpanFour;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isDebitCard() {
        return debitCard;
    }

    public void setIsDebitCard(boolean isDebitCard) {
        this.isDebitCard = isDebitCard;
        this.debitCard = isDebitCard;
    }
}
