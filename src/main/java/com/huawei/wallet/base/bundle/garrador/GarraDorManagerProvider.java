/*
 * Registers GarraDorManagerCreateAction with the router under the name
 * "GarraDorManagerCreateAction"; callers must request it by that exact string.
 */
package com.huawei.wallet.base.bundle.garrador;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * GarraDorManagerProvider
 * 
 */
public class GarraDorManagerProvider extends WalletProvider {
    @Override
    public void registerActions() {
        registerAction("GarraDorManagerCreateAction", new GarraDorManagerCreateAction());
    }

    @Override
    public String getName() {
        return "GarraDorManagerProvider";
    }
}
