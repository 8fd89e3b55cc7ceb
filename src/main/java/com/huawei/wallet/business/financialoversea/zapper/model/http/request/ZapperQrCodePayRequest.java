/*
 * Carrier for a QR code payment request on CardServerBaseRequest. It holds the charge amount, tip,
 * currency, card reference, CVV, references and a payment date, plus nested Customer and
 * PaymentMethod objects. Every field starts null and is set only through its setter, and nothing
 * here checks, formats or fills in values, the device id included.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodePayRequest extends CardServerBaseRequest {

    /**
     * Kept as text, so its format and decimal places are whatever the caller passes, and no
     * rounding happens here.
     */
    private String amount;

    private String cardRefId;

    private String code;

    /**
     * Set separately from the amount, so the two are never checked for agreement.
     */
    private String currencyISOCode;

    private Customer customer;

    private PaymentMethod paymentMethod;

    /**
     * Stored and returned as plain text; nothing in this class masks or clears it.
     */
    private String cvv;

    private String deviceId;

    private String orderReference;

    /**
     * Date held as a string, with no conversion to or from a time value here.
     */
    private String paymentUTCDate;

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

    /**
     * Returns the tip exactly as stored, kept apart from amount; this class never adds the two
     * together.
     */
    public String getTipAmount() {
        return this.tipAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyISOCode(String currencyISOCode) {
        this.currencyISOCode = currencyISOCode;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOrderReference(String orderReference) {
        this.orderReference = orderReference;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentUTCDate(String paymentUTCDate) {
        this.paymentUTCDate = paymentUTCDate;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }
}
