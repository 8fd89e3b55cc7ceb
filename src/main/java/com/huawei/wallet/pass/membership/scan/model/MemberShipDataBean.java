package com.huawei.wallet.pass.membership.scan.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * A card-list item for membership cards. Displayed fields are kept as label/value pairs, and type
 * holds one of the constants below.
 */
public class MemberShipDataBean extends CardBean {
    /**
     * Values for the type field.
     */
    public static final int TYPE_CARD = 0;
    public static final int TYPE_CATEGORY = 1;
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
    private int logo;
    private String organizationPassId;
    private String title;
    private int type;
    private String validDateLabel;
    private String validDateValue;

    /**
     * Both constructors pass their argument straight to CardBean.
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

    public void setType(int i2) {
        this.type = i2;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public void setOrganizationPassId(String str) {
        this.organizationPassId = str;
    }

    public int getLogo() {
        return this.logo;
    }

    /**
     * The logo is an int even though the parameter is named str.
     */
    public void setLogo(int str) {
        this.logo = str;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String str) {
        this.cardName = str;
    }

    public String getCardPicLabel() {
        return this.cardPicLabel;
    }

    public void setCardPicLabel(String str) {
        this.cardPicLabel = str;
    }

    public String getCardPicValue() {
        return this.cardPicValue;
    }

    public void setCardPicValue(String str) {
        this.cardPicValue = str;
    }

    public String getCardLogoLabel() {
        return this.cardLogoLabel;
    }

    public void setCardLogoLabel(String str) {
        this.cardLogoLabel = str;
    }

    public String getCardLogoValue() {
        return this.cardLogoValue;
    }

    public void setCardLogoValue(String str) {
        this.cardLogoValue = str;
    }

    public String getCardTypeLabel() {
        return this.cardTypeLabel;
    }

    public void setCardTypeLabel(String str) {
        this.cardTypeLabel = str;
    }

    public String getCardTypeValue() {
        return this.cardTypeValue;
    }

    public void setCardTypeValue(String str) {
        this.cardTypeValue = str;
    }

    public String getCardNumberLabel() {
        return this.cardNumberLabel;
    }

    public void setCardNumberLabel(String str) {
        this.cardNumberLabel = str;
    }

    public String getCardNumberValue() {
        return this.cardNumberValue;
    }

    public void setCardNumberValue(String str) {
        this.cardNumberValue = str;
    }

    public String getCardNameLabel() {
        return this.cardNameLabel;
    }

    public void setCardNameLabel(String str) {
        this.cardNameLabel = str;
    }

    public String getCardNameValue() {
        return this.cardNameValue;
    }

    public void setCardNameValue(String str) {
        this.cardNameValue = str;
    }

    public String getValidDateLabel() {
        return this.validDateLabel;
    }

    public void setValidDateLabel(String str) {
        this.validDateLabel = str;
    }

    public String getValidDateValue() {
        return this.validDateValue;
    }

    public void setValidDateValue(String str) {
        this.validDateValue = str;
    }

    public String getExpireDateLabel() {
        return this.expireDateLabel;
    }

    public void setExpireDateLabel(String str) {
        this.expireDateLabel = str;
    }

    public String getExpireDateValue() {
        return this.expireDateValue;
    }

    public void setExpireDateValue(String str) {
        this.expireDateValue = str;
    }
}
