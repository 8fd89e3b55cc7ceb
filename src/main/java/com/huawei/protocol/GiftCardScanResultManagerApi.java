/*
 * Callback pair: one method receives the scanned card bean, the other signals failure without any
 * detail.
 */
package com.huawei.protocol;

import com.huawei.protocol.model.SwipeMarketPaymentCardBean;

/**
 * 扫码送回调接口
 */
public interface GiftCardScanResultManagerApi {
    public void onGiftCardScanned(SwipeMarketPaymentCardBean response);

    public void onGiftCardScanFailed();
}
