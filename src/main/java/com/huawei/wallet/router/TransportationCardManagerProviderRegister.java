/*
 * Registers a new TransportationCardManagerProvider under the key "com.huawei.wallet.nfc" inside
 * registerProviders.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class TransportationCardManagerProviderRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new TransportationCardManagerProvider());
    }
}
