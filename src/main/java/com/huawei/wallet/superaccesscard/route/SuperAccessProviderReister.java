/*
 * Registers a new SuperAccessProvider with the wallet router under a fixed module key, which links
 * its action into routing.
 */
package com.huawei.wallet.superaccesscard.route;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class SuperAccessProviderReister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new SuperAccessProvider());
    }
}
