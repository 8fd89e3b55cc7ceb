/*
 * Holds one credit card record of the user as plain String fields on top of BaseInfo, with a
 * getter and setter for each field. Lists of these records arrive in CreditCardQueryResponse and
 * in the query callbacks. The list page shows them through its adapter and passes the tapped
 * record to the repayment page as an intent extra.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode;

import com.huawei.wallet.model.unicard.BaseInfo;

/**
 * No field is checked or converted: each setter stores the given String as is, null included, and
 * each getter returns it unchanged.
 */
public class UserCreditCards extends BaseInfo {
    private String cardCreateTime;

    private String cardNumber;

    private String cardholderName;

    private String cid;

    private String creditIssuerid;

    /**
     * The reminder flag is held as a String, not a boolean, so whatever value is set is kept
     * exactly as given.
     */
    private String isRemind;

    private String issuerName;

    private String remindDate;

    public String getCardholderName() {
        return this.cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getCardCreateTime() {
        return this.cardCreateTime;
    }

    public void setCardCreateTime(String cardCreateTime) {
        this.cardCreateTime = cardCreateTime;
    }

    public String getRemindDate() {
        return this.remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public String getIsRemind() {
        return this.isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getCreditIssuerid() {
        return this.creditIssuerid;
    }

    public void setCreditIssuerid(String creditIssuerid) {
        this.creditIssuerid = creditIssuerid;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
