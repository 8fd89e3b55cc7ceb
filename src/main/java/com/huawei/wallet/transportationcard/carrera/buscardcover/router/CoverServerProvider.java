/*
 * Router provider that exposes the cover-server creation action.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CoverServerProvider extends WalletProvider {

    @Override
    public String getName() {
        return "CoverServerProvider";
    }

    @Override
    public void registerActions() {
        // Callers must use this action name, which differs from the action's class name.
        registerAction("CardServerCreateAction", new CoverServerCreateAction());
    }
}
