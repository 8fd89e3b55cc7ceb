package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 * callback notify otp verify result
 *
 */
public interface OtpVerifyResultCallback {
    /**
     * on verify result callback
     *
     * @param returnCode result code of otp verify
     * @param errorMsg error description
     * @param errorTips error tips
     */
    void onVerifyResult(int returnCode, String errorMsg, String errorTips);
}
