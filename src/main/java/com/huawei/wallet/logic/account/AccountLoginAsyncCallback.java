package com.huawei.wallet.logic.account;

/**
 * A sign-in callback answered off the caller's thread.
 */
public interface AccountLoginAsyncCallback extends AccountLoginCallback {
}
