package com.huawei.wallet.accesscard.ui.optimization;

/**
 * 是否支持刷卡优化回调接口
 *
 */
public interface QueryOptimizationCallback
{
    /**
     * 是否支持刷卡优化回调
     *
     * @param isSupport 是否支持刷卡优化
     */
    void onOptimizationResult(boolean isSupport);
}
