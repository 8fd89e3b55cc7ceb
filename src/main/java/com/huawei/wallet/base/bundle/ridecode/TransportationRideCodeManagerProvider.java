/*
 * Router provider that exposes a single action, which returns the current ride-code manager.
 */
package com.huawei.wallet.base.bundle.ridecode;

import com.huawei.wallet.commonbase.router.WalletProvider;

class TransportationRideCodeManagerProvider extends WalletProvider {
    public TransportationRideCodeManagerProvider() {
    }

    @Override
    public String getName() {
        return "TransportationRideCodeManagerProvider";
    }

    @Override
    public void registerActions() {
        // The action is reached under this name, not under the class name
        // RideCodeManagerCreateAction.
        registerAction("TransportationRideCodeManagerCreateAction", new RideCodeManagerCreateAction());
    }
}
