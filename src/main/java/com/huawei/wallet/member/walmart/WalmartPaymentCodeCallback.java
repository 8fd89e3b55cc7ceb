/*
 * Outcome of a payment code request: a response, or an error code and description.
 */
package com.huawei.wallet.member.walmart;

public interface WalmartPaymentCodeCallback {
    void onPaymentCodeError(String str, String str2);

    void onPaymentCodeSuccess(WalmartPaymentCodeResponse walmartPaymentCodeResponse);
}
