/*
 * Router provider named "TsmServerServiceProvider" whose only action is CardServerCreateAction,
 * registered under "CardServerCreateAction".
 */
package com.huawei.nfc.carrera.server;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class TsmServerServiceProvider extends WalletProvider {
    @Override
    public String getName() {
        return "TsmServerServiceProvider";
    }

    @Override
    public void registerActions() {
        registerAction("CardServerCreateAction", new CardServerCreateAction());
    }
}
