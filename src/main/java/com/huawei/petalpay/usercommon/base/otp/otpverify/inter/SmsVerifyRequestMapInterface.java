package com.huawei.petalpay.usercommon.base.otp.otpverify.inter;

import java.util.Map;

/**
 * get customer otp interface
 */
public interface SmsVerifyRequestMapInterface {
    /**
     * get request otp params
     *
     * @return RequestMap
     */
    Map<String, Object> requestCustomerSmsCodeMap();
}
