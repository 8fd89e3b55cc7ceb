/*
 * Callback that receives a single float value on each change.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

public interface PopChange {
    void onChange(float value);
}
