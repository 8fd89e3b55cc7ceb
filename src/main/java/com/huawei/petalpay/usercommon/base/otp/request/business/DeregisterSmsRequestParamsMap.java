package com.huawei.petalpay.usercommon.base.otp.request.business;

import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyRequestMapInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * get cancel account otp access parameters information
 */
public class DeregisterSmsRequestParamsMap implements SmsVerifyRequestMapInterface {
    private final String verifyRequestType;

    public DeregisterSmsRequestParamsMap(String verifyRequestType) {
        this.verifyRequestType = verifyRequestType;
    }

    /**
     * request the send sms to mobile phone  param  Map
     *
     * @return map
     */
    @Override
    public Map<String, Object> requestCustomerSmsCodeMap() {
        // A new map is built on each call, so a caller may change it freely.
        Map<String, Object> deregisterSmsCodeMap = new HashMap<>();
        // This key must match the one DeregisterSmsVerifyCodeRequest reads. A null type is stored
        // as is and leads to the "-99" failure there.
        deregisterSmsCodeMap.put("REQUEST_TYPE", verifyRequestType);
        return deregisterSmsCodeMap;
    }
}
