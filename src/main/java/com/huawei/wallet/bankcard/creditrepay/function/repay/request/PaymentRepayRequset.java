/*
 * Carries the fields of a credit card repayment request as plain strings for
 * PaymentRepayServiceImp.cardRepay, which passes the whole object to HttpRestClientRequest. Each
 * field has a matching getter and setter, and nothing here checks or converts a value.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.request;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentRequest;

/**
 * 信用卡还款请求类
 *
 */

public class PaymentRepayRequset extends PaymentRequest {
    // 虚拟卡卡面号
    private String virtualCard;

    // 虚拟卡aid
    private String aid;

    // 卡的引用id
    private String cardRefId;
    // 信用卡id
    private String creditCardId;

    // 支付金额
    private String amount;

    // 信用卡还款币种
    private String currency;

    // 设备类型
    private String deviceType;

    /**
     * CPLC of the device's secure element, kept as a string.
     */
    private String cplc;

    public String getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * This pair reads and writes the virtualCard field.
     */
    public String getVirsualCard() {
        return virtualCard;
    }

    public void setVirsualCard(String virtualCard) {
        this.virtualCard = virtualCard;
    }
}
