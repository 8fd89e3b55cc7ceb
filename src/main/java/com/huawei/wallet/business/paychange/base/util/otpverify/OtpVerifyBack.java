package com.huawei.wallet.business.paychange.base.util.otpverify;

/**
 * 验证码输错三次之后返回键被拦截，定制后需要调用finish()方法.
 */
public interface OtpVerifyBack {
    /**
     * OTP验证码输错三次之后调用, 定制后需要执行finish().
     */
    void onBack();
}
