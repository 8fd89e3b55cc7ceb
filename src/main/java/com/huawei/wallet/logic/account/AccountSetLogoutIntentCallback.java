package com.huawei.wallet.logic.account;

/**
 * Whether the account service took the logout intent.
 */
public interface AccountSetLogoutIntentCallback {
    void onSuccess(boolean isSuccess);
}
