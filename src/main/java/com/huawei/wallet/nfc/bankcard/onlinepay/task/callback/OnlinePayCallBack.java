/*
 * Receives the result of an online pay order query: one of three order outcomes, or an error code
 * with text.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.task.callback;

import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayOrderInfo;

/**
 * 网银支付回调
 */
public interface OnlinePayCallBack {
    void onOrderSuccess(OnlinePayOrderInfo order);

    void onOrderFail(OnlinePayOrderInfo order);

    void onError(int errorCode, String error);

    void onOrderWaiting(OnlinePayOrderInfo order);
}
