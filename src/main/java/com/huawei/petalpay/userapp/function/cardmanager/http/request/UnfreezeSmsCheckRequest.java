/*
 * Pairs an unfreeze request serial number with the SMS verification code to check, built on
 * BindBaseRequest rather than the UserBaseRequest that the other requests here extend.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnfreezeSmsCheckRequest extends BindBaseRequest {
    /**
     * 解冻请求流水
     */
    private String requestNo;

    /**
     * 通知短信验证码
     */
    private String verifyCode;

    public String getRequestNo() {
        return requestNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    /**
     * Kept as a String so any leading zeros in the code survive.
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
