/*
 * Mutable record of one invoice. Amounts, dates, currency and references are all kept as raw
 * strings, so nothing here parses, formats or validates them, and callers must interpret them.
 * Each getter returns the stored field as it is, each setter overwrites it, and null is allowed
 * for every field.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class Invoice {
    private String amount;
    /**
     * Timestamp held as text: its format is whatever the source supplied, and nothing here
     * converts it.
     */
    private String createdUTCDate;
    private String currencyISOCode;
    private String invoiceReference;
    /**
     * Raw List with no element type, so callers must cast each line item. The getter hands out
     * this same list object, so any change made to it shows up in this invoice.
     */
    private List lineItems;
    private String orderReference;
    private String origin;
    private String originReference;
    private String siteReference;
    private String state;

    public String getAmount() {
        return this.amount;
    }

    public String getCreatedUTCDate() {
        return this.createdUTCDate;
    }

    public String getCurrencyISOCode() {
        return this.currencyISOCode;
    }

    public String getInvoiceReference() {
        return this.invoiceReference;
    }

    public List getLineItems() {
        return this.lineItems;
    }

    public String getOrderReference() {
        return this.orderReference;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String getOriginReference() {
        return this.originReference;
    }

    public String getSiteReference() {
        return this.siteReference;
    }

    public String getState() {
        return this.state;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedUTCDate(String createdUTCDate) {
        this.createdUTCDate = createdUTCDate;
    }

    public void setCurrencyISOCode(String currencyISOCode) {
        this.currencyISOCode = currencyISOCode;
    }

    public void setInvoiceReference(String invoiceReference) {
        this.invoiceReference = invoiceReference;
    }

    public void setLineItems(List lineItems) {
        this.lineItems = lineItems;
    }

    public void setOrderReference(String orderReference) {
        this.orderReference = orderReference;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginReference(String originReference) {
        this.originReference = originReference;
    }

    public void setSiteReference(String siteReference) {
        this.siteReference = siteReference;
    }

    public void setState(String state) {
        this.state = state;
    }
}
