/*
 * Holds an invoice result: an integer return code, a creation time as a string, and the pass type
 * id and pass id it belongs to.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

/**
 * 发票返回信息
 */

public class InvoiceResponseInfo {

    /**
     * Reads 0 until setInvoiceReturnCode is called; this class defines no code values.
     */
    private int invoiceReturnCode;

    private String invoiceCreateTime;

    private String passTypeId;

    private String passId;

    public int getInvoiceReturnCode() {
        return invoiceReturnCode;
    }

    public String getInvoiceCreateTime() {
        return invoiceCreateTime;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public String getPassId() {
        return passId;
    }

    public void setInvoiceReturnCode(int invoiceReturnCode) {
        this.invoiceReturnCode = invoiceReturnCode;
    }

    public void setInvoiceCreateTime(String invoiceCreateTime) {
        this.invoiceCreateTime = invoiceCreateTime;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
