/*
 * Single-method callback taking an int, set on payment instances through setAfterPayCallback.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

public interface AfterPayCallback {
    void onAfterPay(int i);
}
