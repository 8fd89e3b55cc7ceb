package com.huawei.wallet.logic.account;

import com.huawei.wallet.model.account.AccountInfo;

/**
 * Sign-in and removal of the account. AccountManager calls onAccountLogin and onAccountRemoved;
 * each hands on to the other names a listener may implement instead.
 */
public interface AccountStateListener {
    default void onAccountLogin(AccountInfo accountInfo) {
        onAccountLoggedIn(accountInfo);
    }

    default void onAccountLoggedIn(AccountInfo accountInfo) {
    }

    default void onAccountRemoved() {
        onAccountRemove();
    }

    default void onAccountRemove() {
        onAccountLogout();
    }

    default void onAccountLogout() {
    }
}
