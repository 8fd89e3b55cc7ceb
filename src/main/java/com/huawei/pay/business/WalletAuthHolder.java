package com.huawei.pay.business;

/**
 * The one WalletAuthManager of the process.
 */
public final class WalletAuthHolder {
    public static final WalletAuthManager INSTANCE = new WalletAuthManager();

    private WalletAuthHolder() {
    }
}
