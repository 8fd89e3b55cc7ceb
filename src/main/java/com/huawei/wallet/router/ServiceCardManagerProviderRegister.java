/*
 * Registers a new ServiceCardManagerProvider under "com.huawei.wallet.servicecard", a key no other
 * register in this package uses.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class ServiceCardManagerProviderRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.servicecard", new ServiceCardManagerProvider());
    }
}
