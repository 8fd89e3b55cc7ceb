package com.huawei.petalpay.usercommon.base.otp.otpverify.inter;

import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.RequestSmsCodeCallback;

import java.util.Map;

/**
 * get SMS interface
 *
 */
public interface SmsVerifyInterface {
    /**
     * is get  otp
     *
     * @param requestMap            request param
     * @param requestSmsCodeCallback requestSmsCode callback
     */
    void requestCustomerSmsCode(Map<String, Object> requestMap, RequestSmsCodeCallback requestSmsCodeCallback);
}
