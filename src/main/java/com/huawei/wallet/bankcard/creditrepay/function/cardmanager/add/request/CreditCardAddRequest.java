/*
 * Data holder for the card-binding request: six string fields with getters and setters, filled by
 * CardAddTask before the request goes to PaymentCardManagerServiceImp, on top of whatever
 * PaymentRequest defines. No setter checks or changes its value, and fields left unset stay null.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.request;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentRequest;

/**
 * 还款服务器绑定请求对象
 */
public class CreditCardAddRequest extends PaymentRequest {
    /**
     * 持卡人姓名
     */
    private String cardholderName;

    /**
     * 卡号
     */
    private String cardNumber;

    /**
     * 发卡行id
     */
    private String cardAddIssuerid;

    /**
     * 发卡行名称
     */
    private String issuerName;

    /**
     * 是否提醒
     */
    private String isRemind;

    /**
     * 还款日期
     */
    private String remindDate;

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardAddIssuerid() {
        return cardAddIssuerid;
    }

    public void setCardAddIssuerid(String cardAddIssuerid) {
        this.cardAddIssuerid = cardAddIssuerid;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getIsRemind() {
        return isRemind;
    }

    /**
     * Holds "1" or "0" as a string; CardAddTask writes only those two values.
     */
    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getRemindDate() {
        return remindDate;
    }

    /**
     * CardAddTask sets this only when isRemind is "1".
     */
    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }
}
