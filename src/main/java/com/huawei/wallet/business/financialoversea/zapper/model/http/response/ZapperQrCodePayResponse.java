/*
 * Flat result of a Zapper QR code payment: thirteen string fields with plain getters and setters
 * and no validation or conversion. As in the QR decode response, the field names are the keys a
 * field-name parser such as Gson matches, so renaming a field changes the key it reads.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodePayResponse extends CardServerBaseResponse {
    private String invoiceExternalReference;
    private String invoiceReference;
    /**
     * invoicedAmount, processedAmount and tipAmount are kept as text exactly as received. Callers
     * must parse them before any sum or comparison, and may get null when a key is absent.
     */
    private String invoicedAmount;
    /**
     * Held as a string, so leading zeros survive.
     */
    private String last4Digits;
    private String merchantName;
    private String paymentReference;
    /**
     * A date string kept unparsed; nothing here checks its format or converts time zones.
     */
    private String paymentUTCDate;
    private String processedAmount;
    private String reference;
    private String siteReference;
    /**
     * Free-form status text: no enum or check limits which values it may hold, so compare it by
     * string equality.
     */
    private String status;
    private String tipAmount;
    /**
     * Stored as received; nothing here checks that it is a well-formed URL.
     */
    private String verificationUrl;

    public String getInvoiceExternalReference() {
        return this.invoiceExternalReference;
    }

    public String getInvoiceReference() {
        return this.invoiceReference;
    }

    public String getInvoicedAmount() {
        return this.invoicedAmount;
    }

    public String getLast4Digits() {
        return this.last4Digits;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getPaymentReference() {
        return this.paymentReference;
    }

    public String getPaymentUTCDate() {
        return this.paymentUTCDate;
    }

    public String getProcessedAmount() {
        return this.processedAmount;
    }

    public String getReference() {
        return this.reference;
    }

    public String getSiteReference() {
        return this.siteReference;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTipAmount() {
        return this.tipAmount;
    }

    public String getVerificationUrl() {
        return this.verificationUrl;
    }

    public void setInvoiceExternalReference(String invoiceExternalReference) {
        this.invoiceExternalReference = invoiceExternalReference;
    }

    public void setInvoiceReference(String invoiceReference) {
        this.invoiceReference = invoiceReference;
    }

    public void setInvoicedAmount(String invoicedAmount) {
        this.invoicedAmount = invoicedAmount;
    }

    public void setLast4Digits(String last4Digits) {
        this.last4Digits = last4Digits;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public void setPaymentUTCDate(String paymentUTCDate) {
        this.paymentUTCDate = paymentUTCDate;
    }

    public void setProcessedAmount(String processedAmount) {
        this.processedAmount = processedAmount;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSiteReference(String siteReference) {
        this.siteReference = siteReference;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }
}
