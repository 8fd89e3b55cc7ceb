package com.huawei.wallet.business.financialoversea.zapper.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Built through setters, with every field null at first, deviceId included, since nothing fills it
 * automatically. Amounts, the tip and the payment date are strings, and nothing here checks or
 * formats them.
 */
@KeepNotProguard
public class ZapperQrCodePayRequest extends CardServerBaseRequest {

    private String amount;

    private String cardRefId;

    private String code;

    private String currencyISOCode;

    private Customer customer;

    private PaymentMethod paymentMethod;

    private String cvv;

    private String deviceId;

    private String orderReference;

    private String paymentUTCDate;

    /**
     * The tipAmount field is kept apart from amount, and nothing here adds the two together.
     */
    private String reference;
    //小费
    private String tipAmount;

    public ZapperQrCodePayRequest() {
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getCode() {
        return this.code;
    }

    public String getCurrencyISOCode() {
        return this.currencyISOCode;
    }

    public Customer getCustomer() {
        return this.customer;
    }

    public String getCvv() {
        return this.cvv;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOrderReference() {
        return this.orderReference;
    }

    public PaymentMethod getPaymentMethod() {
        return this.paymentMethod;
    }

    public String getPaymentUTCDate() {
        return this.paymentUTCDate;
    }

    public String getReference() {
        return this.reference;
    }

    public String getTipAmount() {
        return this.tipAmount;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public void setCardRefId(String str) {
        this.cardRefId = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setCurrencyISOCode(String str) {
        this.currencyISOCode = str;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setCvv(String str) {
        this.cvv = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setOrderReference(String str) {
        this.orderReference = str;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentUTCDate(String str) {
        this.paymentUTCDate = str;
    }

    public void setReference(String str) {
        this.reference = str;
    }

    public void setTipAmount(String str) {
        this.tipAmount = str;
    }
}
