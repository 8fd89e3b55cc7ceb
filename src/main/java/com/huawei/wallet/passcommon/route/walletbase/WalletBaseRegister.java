/*
 * Registers WalletBaseServiceProvider with the router under the fixed domain name that route
 * requests must use to reach it.
 */
package com.huawei.wallet.passcommon.route.walletbase;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * this class is register service.
 *
 */
public class WalletBaseRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.walletbase", new WalletBaseServiceProvider());
    }
}
