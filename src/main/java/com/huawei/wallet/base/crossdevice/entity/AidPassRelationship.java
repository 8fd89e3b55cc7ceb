/*
 * Mutable bean that links a card pass id and pass type identifier to the card's serial number,
 * authorization token, format version, UID/ATQA copy card type, and logo and picture URLs.
 */
package com.huawei.wallet.base.crossdevice.entity;

/**
 * Has no Gson annotations and does not implement Serializable, so under default Gson settings the
 * field names are the JSON keys, and it cannot go through Java serialization on its own.
 */
public class AidPassRelationship {
    private String cardAuthorizationToken;

    /**
     * Starts at 1 and keeps that value until setCardFormatVersion replaces it, so a fresh instance
     * never reports a version of 0.
     */
    private int cardFormatVersion = 1;

    private String cardPassId;

    private String cardPassTypeIdentifier;

    private String cardSerialNumber;

    private String cardUidAtqaCopyCardType;

    private String logoUrl;

    private String picUrl;

    public String getCardAuthorizationToken() {
        return cardAuthorizationToken;
    }

    public int getCardFormatVersion() {
        return cardFormatVersion;
    }

    public String getCardPassId() {
        return cardPassId;
    }

    public String getCardPassTypeIdentifier() {
        return cardPassTypeIdentifier;
    }

    public String getCardSerialNumber() {
        return cardSerialNumber;
    }

    public String getCardUidAtqaCopyCardType() {
        return cardUidAtqaCopyCardType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setCardAuthorizationToken(String product) {
        cardAuthorizationToken = product;
    }

    public void setCardFormatVersion(int cardFormat) {
        cardFormatVersion = cardFormat;
    }

    public void setCardPassId(String cardPass) {
        cardPassId = cardPass;
    }

    public void setCardPassTypeIdentifier(String identifier) {
        cardPassTypeIdentifier = identifier;
    }

    public void setCardSerialNumber(String serNumber) {
        cardSerialNumber = serNumber;
    }

    public void setCardUidAtqaCopyCardType(String copyCardType) {
        cardUidAtqaCopyCardType = copyCardType;
    }

    public void setLogoUrl(String url) {
        logoUrl = url;
    }

    public void setPicUrl(String url) {
        picUrl = url;
    }
}
