/*
 * Picks the object that builds the parameter map for an SMS-code request of a given type. Only the
 * deregister type "5" yields a builder: a DeregisterSmsRequestParamsMap that puts the type under
 * REQUEST_TYPE. Every other type returns null, so callers must check the result before calling
 * requestCustomerSmsCodeMap on it.
 */
package com.huawei.petalpay.usercommon.base.otp.otpverify.factory;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyRequestMapInterface;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.request.business.DeregisterSmsRequestParamsMap;

/**
 * instancing get otp  obtain params
 */
public class SmsCodeRequestMapFactory {
    private static final String TAG = SmsCodeRequestMapFactory.class.getSimpleName();

    /**
     * get otp  obtain param factory
     *
     * @param requestType otp  obtain types
     * @return CustomerSmsCodeRequestMap
     */
    public SmsVerifyRequestMapInterface getCustomerSmsCodeRequestMap(String requestType) {
        LogPetalPay.info(TAG, "get getCustomerSmsCodeRequestMap is \uff1a " + requestType, false);
        // requestType must be non-null, because equals is called on it directly rather than
        // through TextUtils.equals.
        if (requestType.equals(GetSMSCodeRequest.SMS_TYPE_DEREGISTER)) {
            LogPetalPay.info(TAG, "currentRequest :" + requestType, false);
            return new DeregisterSmsRequestParamsMap(requestType);
        }
        // Reached for every type other than "5", for example "1" for login.
        return null;
    }
}
