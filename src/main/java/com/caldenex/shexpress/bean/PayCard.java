/*
 * Describes one payment card: bank name and number, card type, card number, mobile number, a
 * withdrawal amount and two flags. Every field is a String, including the amount and the flags, so
 * no numeric range or fixed flag values are enforced here. AddOrder holds lists of these.
 */
package com.caldenex.shexpress.bean;

import java.io.Serializable;

public class PayCard implements Serializable {
    private static final long serialVersionUID = 6958681732033568662L;
    private String bankName;
    private String bankNo;
    private String cardBankType;
    private String cardNo;
    /**
     * Both flags carry whatever text they were given, and nothing here limits them to particular
     * values.
     */
    private String firstPayFlag;
    private String isBindCard;
    private String mobileNo;
    /**
     * The withdrawal amount is text, not a number, so any arithmetic on it must parse it first and
     * deal with null or non-numeric values.
     */
    private String withdrawAmount;

    public String getBankName() {
        return this.bankName;
    }

    public String getBankNo() {
        return this.bankNo;
    }

    public String getCardBankType() {
        return this.cardBankType;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getFirstPayFlag() {
        return this.firstPayFlag;
    }

    public String getIsBindCard() {
        return this.isBindCard;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getWithdrawAmount() {
        return this.withdrawAmount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCardBankType(String cardBankType) {
        this.cardBankType = cardBankType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setFirstPayFlag(String firstPayFlag) {
        this.firstPayFlag = firstPayFlag;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
