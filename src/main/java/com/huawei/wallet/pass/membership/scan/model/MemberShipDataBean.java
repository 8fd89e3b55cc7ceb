/*
 * Holds display data for one card or category entry and extends CardBean. The type field separates
 * the two kinds through TYPE_CARD and TYPE_CATEGORY. Most other fields are label/value string
 * pairs for the card's picture, logo, type, number, name, valid date and expiry date. The rest are
 * a title, a card name, a logo integer and an organization pass id. All state is plain fields,
 * read and written through accessors that do no validation.
 */
package com.huawei.wallet.pass.membership.scan.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class MemberShipDataBean extends CardBean {
    /**
     * A value for type that marks a card entry. setType accepts any int, so these constants are a
     * convention and are not enforced.
     */
    public static final int TYPE_CARD = 0;
    public static final int TYPE_CATEGORY = 1;
    /**
     * Each *Label field pairs with the matching *Value field. The two are set independently, and
     * nothing keeps them consistent.
     */
    private String cardLogoLabel;
    private String cardLogoValue;
    private String cardName;
    private String cardNameLabel;
    private String cardNameValue;
    private String cardNumberLabel;
    private String cardNumberValue;
    private String cardPicLabel;
    private String cardPicValue;
    private String cardTypeLabel;
    private String cardTypeValue;
    private String expireDateLabel;
    private String expireDateValue;
    /**
     * This is an int, unlike the String cardLogoValue; neither logo field is derived from the
     * other.
     */
    private int logo;
    /**
     * Stored exactly as set; this bean does not transform it.
     */
    private String organizationPassId;
    private String title;
    /**
     * Defaults to 0, which equals TYPE_CARD, when setType is never called.
     */
    private int type;
    private String validDateLabel;
    private String validDateValue;

    /**
     * Both constructors only forward their argument to CardBean; every field declared here starts
     * as null or 0.
     */
    public MemberShipDataBean(String str) {
        super(str);
    }

    public MemberShipDataBean(int i2) {
        super(i2);
    }

    public int getType() {
        return this.type;
    }

    /**
     * Stores the value as given, so a value other than TYPE_CARD or TYPE_CATEGORY is kept as well.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    /**
     * Returns 0 when no logo was set.
     */
    public int getLogo() {
        return this.logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardPicLabel() {
        return this.cardPicLabel;
    }

    public void setCardPicLabel(String cardPicLabel) {
        this.cardPicLabel = cardPicLabel;
    }

    public String getCardPicValue() {
        return this.cardPicValue;
    }

    public void setCardPicValue(String cardPicValue) {
        this.cardPicValue = cardPicValue;
    }

    public String getCardLogoLabel() {
        return this.cardLogoLabel;
    }

    public void setCardLogoLabel(String cardLogoLabel) {
        this.cardLogoLabel = cardLogoLabel;
    }

    public String getCardLogoValue() {
        return this.cardLogoValue;
    }

    public void setCardLogoValue(String cardLogoValue) {
        this.cardLogoValue = cardLogoValue;
    }

    public String getCardTypeLabel() {
        return this.cardTypeLabel;
    }

    public void setCardTypeLabel(String cardTypeLabel) {
        this.cardTypeLabel = cardTypeLabel;
    }

    public String getCardTypeValue() {
        return this.cardTypeValue;
    }

    public void setCardTypeValue(String cardTypeValue) {
        this.cardTypeValue = cardTypeValue;
    }

    public String getCardNumberLabel() {
        return this.cardNumberLabel;
    }

    public void setCardNumberLabel(String cardNumberLabel) {
        this.cardNumberLabel = cardNumberLabel;
    }

    public String getCardNumberValue() {
        return this.cardNumberValue;
    }

    public void setCardNumberValue(String cardNumberValue) {
        this.cardNumberValue = cardNumberValue;
    }

    public String getCardNameLabel() {
        return this.cardNameLabel;
    }

    public void setCardNameLabel(String cardNameLabel) {
        this.cardNameLabel = cardNameLabel;
    }

    public String getCardNameValue() {
        return this.cardNameValue;
    }

    public void setCardNameValue(String cardNameValue) {
        this.cardNameValue = cardNameValue;
    }

    public String getValidDateLabel() {
        return this.validDateLabel;
    }

    public void setValidDateLabel(String validDateLabel) {
        this.validDateLabel = validDateLabel;
    }

    public String getValidDateValue() {
        return this.validDateValue;
    }

    public void setValidDateValue(String validDateValue) {
        this.validDateValue = validDateValue;
    }

    public String getExpireDateLabel() {
        return this.expireDateLabel;
    }

    public void setExpireDateLabel(String expireDateLabel) {
        this.expireDateLabel = expireDateLabel;
    }

    public String getExpireDateValue() {
        return this.expireDateValue;
    }

    public void setExpireDateValue(String expireDateValue) {
        this.expireDateValue = expireDateValue;
    }
}
