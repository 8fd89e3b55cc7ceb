/*
 * Registers the manager provider under "com.huawei.wallet.accesscard", the domain
 * AccessCardRouteService routes to. This class is the register class that service names.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class AccessCardManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.accesscard", new AccessCardManagerProvider());
    }
}
