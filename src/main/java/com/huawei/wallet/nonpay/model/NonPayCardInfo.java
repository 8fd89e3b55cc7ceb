/*
 * Plain data holder for one bank card's display and identity data: strings for its number, issuer,
 * images, holder, status, style and dates, plus two boolean flags, each with a getter and setter.
 * When Gson fills it from JSON by field name, absent strings stay null and absent booleans stay
 * false.
 */
package com.huawei.wallet.nonpay.model;

import com.google.gson.annotations.SerializedName;

public class NonPayCardInfo {
    public static final int STATUS_NORMAL = 0;
    /**
     * The public fields can be read and written directly, bypassing the accessors below; Gson also
     * sets them by reflection rather than through the setters.
     */
    public String cardAlias;

    public String cardArtUrl;

    public String cardBrand;

    public String cardColor;

    public String cardDisplayNo;

    public String cardExpiry;

    /**
     * The annotation fixes the JSON key as cardFullNoFlag, so the field can be renamed without
     * changing the wire format; being private, it is reached only through its accessors.
     */
    @SerializedName("cardFullNoFlag")
    private boolean cardFullNoFlag;

    public String cardHolderName;

    public String cardType;

    public String cardImageUrl;

    public String issuerName;

    /**
     * Stays false when the JSON carries no defaultCard key.
     */
    public boolean defaultCard;

    public String cardNo;

    public String cardSerialNo;

    public String cardStatus;

    public String cardStyle;

    public String cardTag;

    public String cardTipsText;

    public String cardValidity;

    public String getCardDisplayNo() {
        return cardDisplayNo;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getCardSerialNo() {
        return cardSerialNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardColor() {
        return cardColor;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardArtUrl() {
        return cardArtUrl;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCardTipsText() {
        return cardTipsText;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public String getCardStyle() {
        return cardStyle;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public String getCardValidity() {
        return cardValidity;
    }

    /**
     * Returns false when the JSON lacked the key, the same as an explicit false.
     */
    public boolean isCardFullNoFlag() {
        return cardFullNoFlag;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public void setCardDisplayNo(String cardDisplayNo) {
        this.cardDisplayNo = cardDisplayNo;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardSerialNo(String cardSerialNo) {
        this.cardSerialNo = cardSerialNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    /**
     * The parameter is named cardName but is stored as cardAlias, so getCardAlias returns it.
     */
    public void setCardAlias(String cardName) {
        cardAlias = cardName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardArtUrl(String cardArtUrl) {
        this.cardArtUrl = cardArtUrl;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardTipsText(String cardTipsText) {
        this.cardTipsText = cardTipsText;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setCardStyle(String cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public void setCardValidity(String cardValidity) {
        this.cardValidity = cardValidity;
    }

    public void setCardFullNoFlag(boolean cardFullNoFlag) {
        this.cardFullNoFlag = cardFullNoFlag;
    }

    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }
}
