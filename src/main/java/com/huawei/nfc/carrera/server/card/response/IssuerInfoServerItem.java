package com.huawei.nfc.carrera.server.card.response;

/** One issuer of the card server's issuer list. */
public class IssuerInfoServerItem extends CardServerBaseResponse {
    private String issuerId;
    private String name;
    private String productId;
    private int issuerType;
    /** How the issuer's cards are issued; 2 marks issuers whose card product is queried too. */
    private Integer mode;
    private int cardType;
    private String productType;
    /** The issuer's extra settings as JSON text (holds "productId"). */
    private String extendInfo;
    /** The AID of the issuer's card applet. */
    private String aid;
    /** "1" when the issuer's cards can be deleted from the phone. */
    private String isSupportDelete;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getIssuerType() {
        return this.issuerType;
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIsSupportDelete() {
        return this.isSupportDelete;
    }

    public void setIsSupportDelete(String isSupportDelete) {
        this.isSupportDelete = isSupportDelete;
    }

    /** The issue mode. */
    public Integer getMode() {
        return this.mode;
    }

    /** The card type. */
    public int getCardType() {
        return this.cardType;
    }

    /** The card product type. */
    public String getProductType() {
        return this.productType;
    }

    /** The extra settings JSON. */
    public String getExtendInfo() {
        return this.extendInfo;
    }
}
