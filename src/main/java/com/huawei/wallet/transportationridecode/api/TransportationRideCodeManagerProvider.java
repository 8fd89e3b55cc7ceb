/*
 * A router provider named "TransportationRideCodeManagerProvider" that registers the action
 * creating the ride-code manager, under the action name
 * "TransportationRideCodeManagerCreateAction".
 */
package com.huawei.wallet.transportationridecode.api;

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
        registerAction("TransportationRideCodeManagerCreateAction", new TransportationRideCodeManagerCreateAction());
    }
}
