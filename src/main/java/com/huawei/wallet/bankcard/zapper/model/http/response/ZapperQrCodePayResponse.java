/*
 * Result of a QR code payment query built on CardServerBaseResponse. It holds the payment status,
 * amounts, merchant name, several references, the payment date and a verification URL, all as
 * plain strings.
 */
package com.huawei.wallet.bankcard.zapper.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodePayResponse extends CardServerBaseResponse {
    /**
     * Every field is a String with no parsing or validation here, so amounts and the date stay as
     * text and any numeric or date conversion is left to the code that reads them.
     */
    private String invoiceExternalReference;
    private String invoiceReference;
    private String invoicedAmount;
    /**
     * Named lastDigist, unlike lastDigits in ZapperCardRollResponse, so code copying between the
     * two classes must map the names by hand.
     */
    private String lastDigist;
    private String merchantName;
    private String paymentReference;
    /**
     * Kept as the raw text received; this class does no time zone or format handling.
     */
    private String paymentUTCDate;
    private String processedAmount;
    private String reference;
    private String siteReference;
    private String status;
    private String tipAmount;
    private String verificationUrl;

    /**
     * Every getter returns null for a field that was never set.
     */
    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVerificationUrl() {
        return this.verificationUrl;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    public String getReference() {
        return this.reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getInvoiceReference() {
        return this.invoiceReference;
    }

    public void setInvoiceReference(String invoiceReference) {
        this.invoiceReference = invoiceReference;
    }

    public String getInvoiceExternalReference() {
        return this.invoiceExternalReference;
    }

    public void setInvoiceExternalReference(String invoiceExternalReference) {
        this.invoiceExternalReference = invoiceExternalReference;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getInvoicedAmount() {
        return this.invoicedAmount;
    }

    public void setInvoicedAmount(String invoicedAmount) {
        this.invoicedAmount = invoicedAmount;
    }

    public String getPaymentReference() {
        return this.paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public String getPaymentUTCDate() {
        return this.paymentUTCDate;
    }

    public void setPaymentUTCDate(String paymentUTCDate) {
        this.paymentUTCDate = paymentUTCDate;
    }

    public String getTipAmount() {
        return this.tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getProcessedAmount() {
        return this.processedAmount;
    }

    public void setProcessedAmount(String processedAmount) {
        this.processedAmount = processedAmount;
    }

    public String getSiteReference() {
        return this.siteReference;
    }

    public void setSiteReference(String siteReference) {
        this.siteReference = siteReference;
    }

    /**
     * The accessor names follow the field's lastDigist spelling.
     */
    public String getLastDigist() {
        return this.lastDigist;
    }

    public void setLastDigist(String lastDigist) {
        this.lastDigist = lastDigist;
    }
}
