package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Pairs the entered verify code with requestNo; PreResetResp carries a requestNo of the same name.
 * Both fields are null until set and are stored without checks.
 */
@KeepNotProguard
public class SmsCodeCheckReq extends UserBaseRequest {
    /**
     * 验证码
     */
    private String verifyCode;

    /**
     * 请求流水号
     */
    private String requestNo;

    /**
     * 获取此对象属性 {@link #verifyCode}
     * @return 验证码
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * 获取此对象属性 {@link #requestNo}
     * @return 请求流水号
     */
    public String getRequestNo() {
        return requestNo;
    }

    /**
     * 赋值此对象属性 {@link #verifyCode}
     * @param verifyCode 验证码
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * 赋值此对象属性 {@link #requestNo}
     * @param requestNo 请求流水号
     */
    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
