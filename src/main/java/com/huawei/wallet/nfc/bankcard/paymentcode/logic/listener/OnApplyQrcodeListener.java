/*
 * Single-method callback delivering a SeedResultCode together with a string result.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener;

public interface OnApplyQrcodeListener {
    void onResult(SeedResultCode seedResultCode, String str);
}
