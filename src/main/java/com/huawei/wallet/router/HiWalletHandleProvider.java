/*
 * Router provider named "HiWalletHandleProvider"; its registerActions binds the name
 * "HiWalletHandleAction" to a new HiWalletHandleAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * wallet action handler provider
 */
public class HiWalletHandleProvider extends WalletProvider {
    @Override
    public String getName() {
        return "HiWalletHandleProvider";
    }

    @Override
    public void registerActions() {
        registerAction("HiWalletHandleAction", new HiWalletHandleAction());
    }
}
