/*
 * Holds the parameters of a repayment reminder call; PaymentCardManagerServiceImp.cardRemind sends
 * it on the "user.creditcard.repayment.remind" interface.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.request;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentRequest;

/**
 * Each field is a plain string that RemindTask fills from its parameter map; none is checked or
 * converted here.
 */
public class CreditCardRemindRequest extends PaymentRequest {
    private String cid;
    private String creditCardId;
    private String isRemind;
    private String remindDate;

    public String getCreditCardId() {
        return this.creditCardId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getIsRemind() {
        return this.isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRemindDate() {
        return this.remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }
}
