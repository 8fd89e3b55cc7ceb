package com.huawei.wallet.transportationcard.function.base.serviceaccess.callback;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerBalanceRefundResponse;

/**
 * Receives the server's answer to a balance refund application.
 */
public interface QueryApplyRefundInfoCallBack {
    void onQueryApplyRefundInfo(ServerBalanceRefundResponse response);
}
