/*
 * Plain holder of card and payment strings, with public fields plus getters and setters. Every
 * field is null until it is assigned, and the getters then return null.
 */
package com.huawei.wallet.base.Payment;

public class LivingPaymentCardEntity {
    public String cardBank;

    public String cardColor;

    public String cardHolder;

    public String cardImageUrl;

    public String cardNumber;

    public String cardStatus;

    public String cardTag;

    public String cardType;

    /**
     * The payment, city and group fields have getters, but only paymentGroup has a setter. The
     * others can be written only through the public fields themselves.
     */
    public String paymentCode;

    public String paymentType;

    public String paymentGroup;

    public String paymentItem;

    public String paymentCompany;

    public String distCardNo;

    public String city;

    public String groupId;

    public String getCardBank() {
        return this.cardBank;
    }

    public String getCardColor() {
        return this.cardColor;
    }

    public String getCardHolder() {
        return this.cardHolder;
    }

    public String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    public String getCardTag() {
        return this.cardTag;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentGroup() {
        return paymentGroup;
    }

    public String getPaymentItem() {
        return paymentItem;
    }

    public String getPaymentCompany() {
        return paymentCompany;
    }

    public String getDistCardNo() {
        return distCardNo;
    }

    public String getCity() {
        return city;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * This is the only setter among the payment-related fields. It overwrites the value with no
     * check, so null is accepted.
     */
    public void setPaymentGroup(String paymentGroup) {
        this.paymentGroup = paymentGroup;
    }
}
