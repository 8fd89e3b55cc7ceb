package com.huawei.wallet.business.paychange.base.util.otpverify;

/**
 * 验证码输入完成，提交验证结果.
 * 用法：输验证码，获取短信验证码接口，校验验证接口, 这三步在外部ui实现.
 *
 */
public interface OtpCodeInputComplete {
    /**
     * OTP 6位数输入完成的回调.
     * @param code code验证码
     * @param sessionId sessionId
     * @param badgeId badgeId
     * @param channelId channelId
     */
    void onCodeEntered(String code, String sessionId, String badgeId, String channelId);

    /**
     * OTP验证完成，反馈给外部.
     * @param result result
     * @param resultVal resultVal
     * @param callback 验证结果回调
     */
    void submitOtp(String result, String resultVal,
        OtpVerifyResultCallback callback);
}
