package com.huawei.wallet.logic.account;

import com.huawei.wallet.model.account.AccountInfo;

/**
 * Result of a sign-in request.
 */
public interface AccountLoginCallback {
    void onLoginSuccess(AccountInfo accountInfo);

    void onLoginError(int errorCode);
}
