/*
 * Binds one set of request parameters and one callback at construction. On requestSmsVerifyCode,
 * it hands both to the SmsVerifyInterface given to the superclass.
 */
package com.huawei.petalpay.usercommon.base.otp.view.activity;

import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.RequestSmsCodeCallback;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyInterface;

import java.util.Map;

/**
 * SMS Verify Request Activity
 *
 */
public class SmsVerifyRequestActivity extends AbstractSmsVerifyRequestActivity {

    private final Map<String, Object> requestParams;

    private final RequestSmsCodeCallback callback;

    public SmsVerifyRequestActivity(SmsVerifyInterface smsVerifyInterface, Map<String, Object> requestParams,
            RequestSmsCodeCallback callback) {
        super(smsVerifyInterface);
        this.requestParams = requestParams;
        this.callback = callback;
    }

    @Override
    public void requestSmsVerifyCode() {
        // When the interface is null, no request is made and the callback is not called from here.
        if (smsVerifyInterface != null) {
            smsVerifyInterface.requestCustomerSmsCode(requestParams, callback);
        }
    }
}
