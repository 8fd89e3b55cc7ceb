/*
 * Exposes HceManagerCreateAction, under that same action name, inside a provider named
 * HceManagerProvider.
 */
package com.huawei.wallet.base.bundle.hce;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class HceManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "HceManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("HceManagerCreateAction", new HceManagerCreateAction());
    }
}
