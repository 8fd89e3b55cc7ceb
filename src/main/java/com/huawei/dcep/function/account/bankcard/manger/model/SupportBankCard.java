/*
 * Describes one supported bank: an int logo resource, a name, debit and credit flags, and an int
 * background value, all changeable through setters. Two constructors exist, and the one without a
 * logo leaves logoDrawable at 0. SupportCardAdapter reads the name and logo of each entry.
 */
package com.huawei.dcep.function.account.bankcard.manger.model;

public class SupportBankCard {
    private int logoDrawable;
    private String bankName;
    private boolean debitCard;
    private boolean creditCard;
    private int cardViewBg;

    public SupportBankCard(int logoDrawable, String bankName, boolean debitCard, boolean creditCard, int cardViewBg) {
        this.logoDrawable = logoDrawable;
        this.bankName = bankName;
        this.debitCard = debitCard;
        this.creditCard = creditCard;
        this.cardViewBg = cardViewBg;
    }

    /**
     * logoDrawable keeps Java's default of 0 here until setLogoDrawable is called.
     */
    public SupportBankCard(String bankName, boolean debitCard, boolean creditCard, int cardViewBg) {
        this.bankName = bankName;
        this.debitCard = debitCard;
        this.creditCard = creditCard;
        this.cardViewBg = cardViewBg;
    }

    /**
     * Returns cardViewBg as set by a constructor or by setCardViewBg. It is the only getter for
     * that field.
     */
    public int isCardViewColor() {
        return cardViewBg;
    }

    public void setCardViewBg(int cardViewBg) {
        this.cardViewBg = cardViewBg;
    }

    public int getLogoDrawable() {
        return logoDrawable;
    }

    public void setLogoDrawable(int logoDrawable) {
        this.logoDrawable = logoDrawable;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isDebitCard() {
        return debitCard;
    }

    public void setDebitCard(boolean debitCard) {
        this.debitCard = debitCard;
    }

    public boolean isCreditCard() {
        return creditCard;
    }

    public void setCreditCard(boolean creditCard) {
        this.creditCard = creditCard;
    }
}
