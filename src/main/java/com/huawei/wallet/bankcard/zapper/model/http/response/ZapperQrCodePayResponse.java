package com.huawei.wallet.bankcard.zapper.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodePayResponse extends CardServerBaseResponse {
    private String invoiceExternalReference;
    private String invoiceReference;
    /**
     * invoicedAmount, processedAmount and tipAmount are kept as text. Nothing here parses them or
     * checks that they add up.
     */
    private String invoicedAmount;
    /**
     * This is a separate field from lastDigits in ZapperCardRollResponse; neither maps onto the
     * other.
     */
    private String lastDigist;
    private String merchantName;
    private String paymentReference;
    /**
     * Text, unlike the long transmissionDate kept in the transaction store, so storing it requires
     * a conversion.
     */
    private String paymentUTCDate;
    private String processedAmount;
    private String reference;
    private String siteReference;
    /**
     * status is a raw String, and no set of values is checked here.
     */
    private String status;
    private String tipAmount;
    private String verificationUrl;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public String getVerificationUrl() {
        return this.verificationUrl;
    }

    public void setVerificationUrl(String str) {
        this.verificationUrl = str;
    }

    public String getReference() {
        return this.reference;
    }

    public void setReference(String str) {
        this.reference = str;
    }

    public String getInvoiceReference() {
        return this.invoiceReference;
    }

    public void setInvoiceReference(String str) {
        this.invoiceReference = str;
    }

    public String getInvoiceExternalReference() {
        return this.invoiceExternalReference;
    }

    public void setInvoiceExternalReference(String str) {
        this.invoiceExternalReference = str;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String str) {
        this.merchantName = str;
    }

    public String getInvoicedAmount() {
        return this.invoicedAmount;
    }

    public void setInvoicedAmount(String str) {
        this.invoicedAmount = str;
    }

    public String getPaymentReference() {
        return this.paymentReference;
    }

    public void setPaymentReference(String str) {
        this.paymentReference = str;
    }

    public String getPaymentUTCDate() {
        return this.paymentUTCDate;
    }

    public void setPaymentUTCDate(String str) {
        this.paymentUTCDate = str;
    }

    public String getTipAmount() {
        return this.tipAmount;
    }

    public void setTipAmount(String str) {
        this.tipAmount = str;
    }

    public String getProcessedAmount() {
        return this.processedAmount;
    }

    public void setProcessedAmount(String str) {
        this.processedAmount = str;
    }

    public String getSiteReference() {
        return this.siteReference;
    }

    public void setSiteReference(String str) {
        this.siteReference = str;
    }

    public String getLastDigist() {
        return this.lastDigist;
    }

    public void setLastDigist(String str) {
        this.lastDigist = str;
    }
}
