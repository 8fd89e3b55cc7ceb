/*
 * Holds the outcome of an invoice request for one pass. It keeps a numeric return code, a creation
 * time stored as text, and the pass and pass-type identifiers. Every field is read and written
 * through plain getters and setters that do no checking.
 */
package com.huawei.wallet.base.pass.model;

public class InvoiceResponseInfo {
    private String invoiceCreateTime;

    /**
     * Starts at 0 until setInvoiceReturnCode is called.
     */
    private int invoiceReturnCode;

    private String passId;

    private String passTypeId;

    public int getInvoiceReturnCode() {
        return invoiceReturnCode;
    }

    public void setInvoiceReturnCode(int invoiceReturnCode) {
        this.invoiceReturnCode = invoiceReturnCode;
    }

    public String getInvoiceCreateTime() {
        return invoiceCreateTime;
    }

    public void setInvoiceCreateTime(String invoiceCreateTime) {
        this.invoiceCreateTime = invoiceCreateTime;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
