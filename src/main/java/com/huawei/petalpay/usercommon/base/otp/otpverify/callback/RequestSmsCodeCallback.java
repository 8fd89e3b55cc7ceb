package com.huawei.petalpay.usercommon.base.otp.otpverify.callback;

import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;

/**
 * Request Sms Code callback
 */
public interface RequestSmsCodeCallback {
    /**
     * success
     *
     * @param getSmsCodeService Sms Message Returned
     */
    void success(GetSMSCodeResponse getSmsCodeService);

    /**
     * failed
     *
     * @param getSmsCodeService Sms Message Returned
     */
    void failed(GetSMSCodeResponse getSmsCodeService);
}
