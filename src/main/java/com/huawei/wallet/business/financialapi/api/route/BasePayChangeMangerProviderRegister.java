/*
 * Registers a new pay change manager provider under the key com.huawei.wallet.nfc whenever
 * registerProviders runs.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * @see {@link BasePayChangeManagerProvider}
 */
public class BasePayChangeMangerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new BasePayChangeManagerProvider());
    }
}
