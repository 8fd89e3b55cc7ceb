/*
 * Receives login outcomes: cancel, error with code and text, logout, or success.
 */
package com.huawei.wallet.logic.account;

public interface LoginStatusHandler {
    void onLoginCancel();

    void onLoginError2(int i, String str);

    void onLogout();

    void onLoginSuccess();
}
