package com.huawei.wallet.walletkit.report;

/**
 * WalletKitEvent上报callback
 */
public interface ReportWalletKitEventResponseCallback
{
    /**
     * 上报成功
     */
    void success();

    /**
     * 上报失败
     *
     * @param retCode 返回码
     * @param retDesc 返回描述
     */
    void fail(int retCode, String retDesc);
}
