/*
 * Callback that hands the OTP verify response object to its implementer once verification returns.
 */
package com.huawei.wallet.business.paychange.base.util.otpverify;

import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;

/**
 * verify 回来返回的结果.
 * <p>
 * 用法：验证码流程完成需要销毁键盘、通知PayMethod.
 *
 */
public interface OtpVerifyComplete {
    void onVerifyResponse(OtpVerifyResponse otpVerifyResponse);
}
