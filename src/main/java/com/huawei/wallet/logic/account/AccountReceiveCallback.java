package com.huawei.wallet.logic.account;

/**
 * Account broadcasts that AccountReceiveManager hands on.
 */
public interface AccountReceiveCallback {
    void onReceiveAccountRemoved();

    void onReceiveAccountNameChanged();

    void onReceiveAccountHeadChanged();
}
