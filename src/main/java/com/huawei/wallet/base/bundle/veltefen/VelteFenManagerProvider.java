/*
 * Router provider that exposes one action for creating the VelteFen manager, under the provider
 * name returned by getName.
 */
package com.huawei.wallet.base.bundle.veltefen;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class VelteFenManagerProvider extends WalletProvider {
    @Override
    public void registerActions() {
        // Callers reach this action by the name "VelteFenManagerCreateAction".
        registerAction("VelteFenManagerCreateAction", new VelteFenManagerCreateAction());
    }

    @Override
    public String getName() {
        return "VelteFenManagerProvider";
    }
}
