/*
 * Registers a new bank card manager provider under the key com.huawei.wallet.nfc whenever
 * registerProviders runs.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * {@link BaseBankCardManagerProvider}的注册站。
 */
public class BaseBankCardManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new BaseBankCardManagerProvider());
    }
}
