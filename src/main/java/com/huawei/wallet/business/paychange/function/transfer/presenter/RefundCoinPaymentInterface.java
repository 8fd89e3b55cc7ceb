/*
 * Declares one call for refunding a coin payment from two strings.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

public interface RefundCoinPaymentInterface {
    void refundCoinPayment(String str, String str2);
}
