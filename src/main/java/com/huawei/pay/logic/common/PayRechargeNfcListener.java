package com.huawei.pay.logic.common;

/**
 * NFC充值结果监听器
 */
public interface PayRechargeNfcListener {
    /**
     * Result codes: 0 for success, -1 for failure.
     */
    int SUCCESS_CODE = 0;
    int FAILURE_CODE = -1;

    /**
     * NFC充值回调
     *
     * @param returnCode 充值结果
     */
    void onRechargeNfcResult(int returnCode);
}
