/*
 * Router provider named WalletBaseServiceProvider. Its one action, registered under the name
 * WalletBaseCreateAction, hands out the cross-module route implementation to callers that put this
 * name in their requests.
 */
package com.huawei.wallet.passcommon.route.walletbase;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * this class is register action.
 *
 */
public class WalletBaseServiceProvider extends WalletProvider {
    @Override
    public String getName() {
        return "WalletBaseServiceProvider";
    }

    @Override
    public void registerActions() {
        registerAction("WalletBaseCreateAction", new WalletBaseCreateAction());
    }
}
