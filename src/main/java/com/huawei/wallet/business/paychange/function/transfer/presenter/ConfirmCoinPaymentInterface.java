/*
 * Declares one call for confirming a coin payment from three strings.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

public interface ConfirmCoinPaymentInterface {
    void confirmCoinPayment(String str, String str2, String str3);
}
