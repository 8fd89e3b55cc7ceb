/*
 * Registers the passenger code manager provider under the "com.huawei.wallet.nfc" domain, the same
 * domain as the bank card manager provider.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class BankCardPassengerCodeManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new BankCardPassengerCodeManagerProvider());
    }
}
