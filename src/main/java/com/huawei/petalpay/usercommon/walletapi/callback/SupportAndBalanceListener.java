package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * Combines the SupportListener flag and the BalanceListener balance in one call.
 */
public interface SupportAndBalanceListener {
    /**
     * 查询支持和余额的返回信息
     *
     * @param supportInfo 是否支持乾符卡消费
     * @param cashBalance 余额
     */
    void onSupportPetalPayInfo(boolean supportInfo, String cashBalance);
}
