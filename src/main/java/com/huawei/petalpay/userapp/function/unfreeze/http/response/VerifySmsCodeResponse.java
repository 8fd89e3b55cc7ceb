/*
 * Response body for SMS code verification: on top of the result fields inherited from BaseResponse
 * it carries a receipt number and a verification code number, each exposed through a plain getter
 * and setter with no checks, so either value stays null until it is set.
 */
package com.huawei.petalpay.userapp.function.unfreeze.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 验证码返回值
 *
 */
@KeepNotProguard
public class VerifySmsCodeResponse extends BaseResponse {
    /**
     * 凭证号
     */
    private String receiptNo;

    /**
     * 验证码编号
     */
    private String verifyCodeNo;

    /**
     * 凭证号
     *
     * @return 凭证号
     */
    public String getReceiptNo() {
        return receiptNo;
    }

    /**
     * 验证码编号
     *
     * @return 验证码编号
     */
    public String getVerifyCodeNo() {
        return verifyCodeNo;
    }

    /**
     * 凭证号
     *
     * @param receiptNo receiptNo
     */
    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    /**
     * 验证码编号
     *
     * @param verifyCodeNo verifyCodeNo
     */
    public void setVerifyCodeNo(String verifyCodeNo) {
        this.verifyCodeNo = verifyCodeNo;
    }
}
