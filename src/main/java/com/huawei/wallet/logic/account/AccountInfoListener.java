package com.huawei.wallet.logic.account;

/**
 * Changes to the signed-in account's details. AccountManager calls the *Updated methods; each
 * hands on to the other names a listener may implement instead.
 */
public interface AccountInfoListener {
    /**
     * The account details, such as the head picture, were reloaded.
     */
    default void onAccountInfoUpdated() {
        onAccountInfoChanged();
    }

    default void onAccountInfoChanged() {
        onAccountHeadChanged();
    }

    default void onAccountHeadChanged() {
    }

    default void onAccountNameUpdated(String accountName) {
        onAccountNameChanged(accountName);
    }

    default void onAccountNameChanged(String accountName) {
    }

    default void onNickNameUpdated(String nickName) {
        onNickNameChanged(nickName);
    }

    default void onNickNameChanged(String nickName) {
        onAccountNickNameChanged(nickName);
    }

    default void onAccountNickNameChanged(String nickName) {
    }
}
