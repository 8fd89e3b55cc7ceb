/*
 * Registers the ride-code provider with the router under the com.huawei.wallet.nfc key.
 */
package com.huawei.wallet.base.bundle.ridecode;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class TransportationRideCodeManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new TransportationRideCodeManagerProvider());
    }
}
