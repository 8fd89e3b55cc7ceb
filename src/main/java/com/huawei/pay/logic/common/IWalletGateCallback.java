package com.huawei.pay.logic.common;

/**
 * 钱包gate回调接口.
 *
 */
public interface IWalletGateCallback {
    /**
     * 通过回调
     */
    void onGatePassed();

    /**
     * 失败回调
     *
     * @param failReason String
     */
    void onGateFailed(String failReason);
}
