/*
 * Holds the receipt number and verify-code number that a verification-code request returns, on top
 * of the common BaseResponse fields; plain getters and setters fill and read them.
 */
package com.huawei.petalpay.usercommon.base.otp.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 获取验证码返回结果实体
 */
@KeepNotProguard
public class GetSMSCodeResponse extends BaseResponse {
    private String receiptNo;

    private String verifyCodeNo;

    public String getReceiptNo() {
        return this.receiptNo;
    }

    public String getVerifyCodeNo() {
        return this.verifyCodeNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setVerifyCodeNo(String verifyCodeNo) {
        this.verifyCodeNo = verifyCodeNo;
    }
}
