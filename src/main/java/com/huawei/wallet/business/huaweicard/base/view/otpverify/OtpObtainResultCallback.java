package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 * callback when otp obtained
 *
 */
public interface OtpObtainResultCallback {

    /**
     * on otp obtain result callback
     *
     * @param returnCode result code of otp result
     * @param errorMsg  error description
     * @param errorTips error tips
     */
    void onObtainResult(int returnCode, String errorMsg, String errorTips);
}
