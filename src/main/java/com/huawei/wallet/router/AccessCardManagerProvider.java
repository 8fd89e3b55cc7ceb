/*
 * Provider whose name, "AccessCardManagerProvider", is the one AccessCardRouteService sets on its
 * request. It registers only the "AccessCardManagerCreateAction" action.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class AccessCardManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "AccessCardManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("AccessCardManagerCreateAction", new AccessCardManagerCreateAction());
    }
}
