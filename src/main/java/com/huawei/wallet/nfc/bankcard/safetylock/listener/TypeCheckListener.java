/*
 * Receives the result of a type check as a success flag, a code and a message.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.listener;

public interface TypeCheckListener {
    void onTypeChecked(boolean status, String code, String message);
}
