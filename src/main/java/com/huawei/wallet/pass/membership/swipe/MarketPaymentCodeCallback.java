/*
 * Receives the outcome of a payment code request: either a filled response on success, or an error
 * code and description on failure.
 */
package com.huawei.wallet.pass.membership.swipe;

public interface MarketPaymentCodeCallback {
    void onPaycodeRequestComplete(MarketPaymentCodeResponse response);

    void onPaycodeRequestError(String errorCode, String errorDesc);
}
