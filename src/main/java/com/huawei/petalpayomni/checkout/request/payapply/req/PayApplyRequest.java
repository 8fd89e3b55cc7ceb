/*
 * Request bean with three strings: the order number sysTransOrderNo, the chosen payment tool
 * selectPaymentTool, and reserved. Getters return what the setters stored, with no checks, so each
 * field stays null until set.
 */
package com.huawei.petalpayomni.checkout.request.payapply.req;

public class PayApplyRequest {
    private String sysTransOrderNo;
    private String selectPaymentTool;
    private String reserved;

    public String getReserved() {
        return reserved;
    }

    public String getSelectPaymentTool() {
        return selectPaymentTool;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSelectPaymentTool(String selectPaymentTool) {
        this.selectPaymentTool = selectPaymentTool;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
