/*
 * Callbacks that tell an account-auth view about failure or success.
 */
package com.huawei.wallet.bankcard.uprealname.ui.inter;

public interface IViewUPAccountAuth {
    void showAuthError(int errorCode, String errorMessage);

    void showAuthSuccess();
}
