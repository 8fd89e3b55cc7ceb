package com.huawei.wallet.business.financialapi.callback;

/**
 * 汇聚能力支持回调。
 */
public interface ConvergenceSupportCallback {

    /**
     * 是否支持汇聚能力回调。
     *
     * @param supportResult 汇聚能力支持结果
     */
    void onSupportResult(boolean[] supportResult);

}
