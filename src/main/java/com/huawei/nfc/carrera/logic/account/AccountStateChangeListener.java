/*
 * Callback that is told of an account state change as one int code.
 */
package com.huawei.nfc.carrera.logic.account;

public interface AccountStateChangeListener {
    void onAccountStateChanged(int i);
}
