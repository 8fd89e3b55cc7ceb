/*
 * Extends BaseResponse with two strings for an SMS verification request: the masked mobile number
 * the code was sent to and the number of that code. Both have plain getters and setters.
 */
package com.huawei.petalpay.userapp.function.trade.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 短信验证获取响应对象
 *
 */
@KeepNotProguard
public class GetSmsVerifyResponse extends BaseResponse {
    /**
     * 收到验证短信的手机号
     */
    private String mobileNoMask;
    /**
     * 验证码编号
     */
    private String verifyCodeNo;

    public String getMobileNoMask() {
        return mobileNoMask;
    }

    public String getVerifyCodeNo() {
        return verifyCodeNo;
    }

    public void setMobileNoMask(String mobileNoMask) {
        this.mobileNoMask = mobileNoMask;
    }

    public void setVerifyCodeNo(String verifyCodeNo) {
        this.verifyCodeNo = verifyCodeNo;
    }
}
