package com.huawei.petalpay.usercommon.base.otp.request.business;

import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyRequestMapInterface;

import java.util.Map;

/**
 * login sms request parameter
 */
public class LoginSmsRequestParamsMap implements SmsVerifyRequestMapInterface {
    /**
     * login sms map
     *
     * @return null
     */
    @Override
    public Map<String, Object> requestCustomerSmsCodeMap() {
        // Always null. Passing this to LoginSmsVerifyCodeRequest makes it return early with no
        // callback.
        return null;
    }
}
