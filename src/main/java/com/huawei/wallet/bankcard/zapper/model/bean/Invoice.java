/*
 * Holds a Zapper invoice as a plain data bean: string fields for the amount, currency code,
 * creation date, state and several order, invoice, origin and site references, plus a list of line
 * items. Each field has a getter and a setter with no checks or conversions.
 */
package com.huawei.wallet.bankcard.zapper.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * KeepNotProguard exempts the class from ProGuard processing, so the field names stay as written.
 */
@KeepNotProguard
public class Invoice {
    /**
     * The amount is kept as text, and nothing here parses it or checks its format.
     */
    private String amount;
    /**
     * The creation date is a string as received, with no parsing into a date type.
     */
    private String createdUTCDate;
    private String orderReference;
    private String currencyISOCode;
    private String invoiceReference;
    private String origin;
    private String originReference;
    private String state;
    private String siteReference;
    /**
     * lineItems is a raw List with no element type, so readers must cast each element themselves.
     */
    private List lineItems;

    public String getSiteReference() {
        return siteReference;
    }

    public void setSiteReference(String siteReference) {
        this.siteReference = siteReference;
    }

    public String getCurrencyISOCode() {
        return currencyISOCode;
    }

    public void setCurrencyISOCode(String currencyISOCode) {
        this.currencyISOCode = currencyISOCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List getLineItems() {
        return lineItems;
    }

    public void setLineItems(List lineItems) {
        this.lineItems = lineItems;
    }

    public String getCreatedUTCDate() {
        return createdUTCDate;
    }

    public void setCreatedUTCDate(String createdUTCDate) {
        this.createdUTCDate = createdUTCDate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginReference() {
        return originReference;
    }

    public void setOriginReference(String originReference) {
        this.originReference = originReference;
    }

    public String getInvoiceReference() {
        return invoiceReference;
    }

    public void setInvoiceReference(String invoiceReference) {
        this.invoiceReference = invoiceReference;
    }

    public String getOrderReference() {
        return orderReference;
    }

    public void setOrderReference(String orderReference) {
        this.orderReference = orderReference;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
