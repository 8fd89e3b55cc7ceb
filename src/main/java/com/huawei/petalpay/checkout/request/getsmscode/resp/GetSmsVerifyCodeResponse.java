/*
 * Response body that adds two string fields to the shared BaseResponse fields, each filled through
 * its setter and read back through its getter.
 */
package com.huawei.petalpay.checkout.request.getsmscode.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

public class GetSmsVerifyCodeResponse extends BaseResponse {
    /**
     * Stored and returned exactly as set; this class applies no masking of its own.
     */
    private String mobileNoMask;
    private String verifyCodeNo;

    public GetSmsVerifyCodeResponse() {
    }

    public String getMobileNoMask() {
        return mobileNoMask;
    }

    public void setMobileNoMask(String mobileNoMask) {
        this.mobileNoMask = mobileNoMask;
    }

    public String getVerifyCodeNo() {
        return verifyCodeNo;
    }

    public void setVerifyCodeNo(String verifyCodeNo) {
        this.verifyCodeNo = verifyCodeNo;
    }
}
