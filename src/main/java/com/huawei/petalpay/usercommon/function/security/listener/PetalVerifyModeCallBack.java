package com.huawei.petalpay.usercommon.function.security.listener;

/**
 * Reports a verification outcome: the mode used on success, otherwise an error code and message.
 */
public interface PetalVerifyModeCallBack {
    /**
     * After the verification is successful, the verification mode is returned.
     *
     * @param verifyMode verification mode
     */
    void onVerifyModeSuccess(String verifyMode);

    /**
     * onVerifyModeFailed
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onVerifyModeFailed(String errorCode, String errorMsg);
}
