package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * Success reports both flags in one call. Failures go to error instead.
 */
public interface OpenStatusAndTrustDeviceListener {
    /**
     * 开通状态与设备可信状态回调
     *
     * @param isOpenDevice   UP是否开通
     * @param isTrustDevice 设备是否可信
     */
    void onResult(boolean isOpenDevice, boolean isTrustDevice);

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void error(String errorCode, String errorMsg);
}
