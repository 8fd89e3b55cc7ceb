/*
 * Registers the ride-code manager provider with the router under the name "com.huawei.wallet.nfc".
 */
package com.huawei.wallet.transportationridecode.api;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class TransportationRideCodeManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc",
                new TransportationRideCodeManagerProvider());
    }
}
