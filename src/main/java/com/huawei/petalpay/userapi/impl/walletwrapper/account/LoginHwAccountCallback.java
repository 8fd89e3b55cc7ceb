/*
 * Two-outcome login callback: onLoginSuccess carries no data, and onLoginError carries the account
 * manager's result code.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.account;

public interface LoginHwAccountCallback {
    /**
     * onLoginSuccess
     */
    void onLoginSuccess();

    /**
     * onLoginError
     *
     * @param resultCode int
     */
    void onLoginError(int resultCode);
}
