package com.huawei.wallet.business.paychange.base.util.otpverify;

/**
 * OTP验证结果回调.
 * <p>
 * 用法：在这里处理验证结果，包括第三方返回验证码错误和notify验证码错误, 提示以及销毁.
 *
 */
public interface OtpVerifyResultCallback {
    /**
     * OTP验证结果回调.
     * @param result 1成功 0 失败
     * @param resultVal resultVal错误码
     * @param riskToken 风控场景使用的token
     * @param missInfo 客户端输错的信息：错三次后告诉客户端哪个信息输错了
     */
    void onResult(int result, String resultVal,
        String riskToken, String missInfo);
}
