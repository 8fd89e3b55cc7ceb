/*
 * Callback that reports, as a single boolean, whether payment is supported.
 */
package com.huawei.petalpay.usercommon.walletapi.callback;

public interface SupportListener {
    /**
     * 是否支持支付标识用于前端处理UI
     *
     * @param isSupportPetalPay 是否支持支付
     */
    void supportInfo(boolean isSupportPetalPay);
}
