/*
 * Receives the reply of a payment code request once it completes.
 */
package com.huawei.wallet.member.silvermerchant;

public interface SilverMerchantPaymentCodeCallback {
    void onPaymentCodeResult(SilverMerchantPaymentCodeResponse silverMerchantPaymentCodeResponse);
}
