/*
 * Provider named "RideCodeManagerProvider" whose registerActions binds the key
 * "RideCodeManagerCreateAction" to a new instance of that action.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class RideCodeManagerProvider extends WalletProvider {
    @Override
    public void registerActions() {
        registerAction("RideCodeManagerCreateAction", new RideCodeManagerCreateAction());
    }

    @Override
    public String getName() {
        return "RideCodeManagerProvider";
    }
}
