/*
 * Request body holding one order number, sysOrderNo, which the caller sets before asking for an
 * SMS verification code.
 */
package com.huawei.petalpay.checkout.request.getsmscode.req;

public class GetSmsVerifyCodeRequest {
    private String sysOrderNo;

    public GetSmsVerifyCodeRequest() {
    }

    public String getSysOrderNo() {
        return sysOrderNo;
    }

    public void setSysOrderNo(String sysOrderNo) {
        this.sysOrderNo = sysOrderNo;
    }
}
