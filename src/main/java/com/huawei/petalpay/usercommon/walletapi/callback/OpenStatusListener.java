package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * Same shape as OpenStatusAndTrustDeviceListener, but without the trust-device flag.
 */
public interface OpenStatusListener {
    /**
     * UP开通状态回调
     *
     * @param openStatus openStatus
     */
    void openStatus(boolean openStatus);

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void error(String errorCode, String errorMsg);
}
