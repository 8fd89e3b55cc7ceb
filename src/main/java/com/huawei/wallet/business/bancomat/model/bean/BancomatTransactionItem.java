/*
 * Holds one transaction as mostly string fields that can go through Java serialization. Several
 * accessors are aliases over a shared field: currency, status, date and time can each be read or
 * written under more than one name, so a write through one name shows through the others. Only
 * getDescriptionWithoutRefund derives a value; every other method stores or returns a field as is.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import java.io.Serializable;

public class BancomatTransactionItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized items readable while the field layout stays
     * compatible; changing it makes earlier serialized items fail to deserialize.
     */
    private static final long serialVersionUID = -5705792667914943502L;
    /**
     * These fields are public, so code can bypass the setters; amounts, dates and times stay as
     * text and are not parsed here.
     */
    public String amount;
    public String category;
    public String channel;
    public String currency;
    public String date;
    public String description;
    public String merchantName;
    public String reference;
    /**
     * Defaults to false, so an item counts as not refunded until setRefunded(true) is called.
     */
    public boolean refunded = false;
    public String status;
    public String time;
    public String transactionId;

    public String getAmount() {
        return this.amount;
    }

    public String getCategory() {
        return this.category;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getDate() {
        return this.date;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Cuts the description at the first occurrence of the exact lowercase word refund and keeps
     * what comes before it, e.g. "Coffee refund 2" becomes "Coffee " with its trailing space. The
     * match is case-sensitive, so "Refund" stays in place, and a description starting with refund
     * yields an empty string.
     */
    public String getDescriptionWithoutRefund() {
        if (this.description.contains("refund")) {
            return this.description.substring(0, this.description.indexOf("refund"));
        }
        return this.description;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getReference() {
        return this.reference;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTime() {
        return this.time;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public boolean isRefunded() {
        return this.refunded;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * getCurrencyCode and setCurrencyCode read and write the same currency field as getCurrency
     * and setCurrency.
     */
    public String getCurrencyCode() {
        return currency;
    }

    public void setCurrencyCode(String currency) {
        this.currency = currency;
    }

    /**
     * Status has three readers, getStatus, getTransactionStatus and getTransStatus, and all of
     * them return the same field.
     */
    public String getTransactionStatus() {
        return status;
    }

    public void setTransactionStatus(String status) {
        this.status = status;
    }

    public String getTransactionDate() {
        return date;
    }

    public void setTransactionDate(String date) {
        this.date = date;
    }

    /**
     * Time can be read as getTime, getTransactionTime or getTransTime, but only setTime writes it.
     */
    public String getTransactionTime() {
        return time;
    }

    public String getTransStatus() {
        return status;
    }

    public String getTransTime() {
        return time;
    }
    /**
     * These fields are private with plain accessors and have no alias names.
     */
    private String digitalCardId;
    private String displayAmount;
    private String transactionType;
    private String merchantType;
    private String merchantPostalCode;

    public String getDigitalCardId() {
        return digitalCardId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantPostalCode() {
        return merchantPostalCode;
    }

    public void setMerchantPostalCode(String merchantPostalCode) {
        this.merchantPostalCode = merchantPostalCode;
    }

    /**
     * Public flag with a setter but no getter here, so readers use the field directly; it defaults
     * to false.
     */
    public boolean hasReported;

    public void setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
    }
}
