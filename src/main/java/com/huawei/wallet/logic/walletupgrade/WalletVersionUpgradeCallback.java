package com.huawei.wallet.logic.walletupgrade;

/**
 * Receives only the newer-version flag. Whether the check itself succeeded is not passed on.
 */
public interface WalletVersionUpgradeCallback {

    /**
     *
     * @param isUpgraded  whether a newer version than the local one is known
     */
    void onUpgradeChecked(boolean isUpgraded);
}
