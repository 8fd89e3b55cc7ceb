/*
 * Registers TsmServerServiceProvider with the router under the key "com.huawei.wallet.nfc".
 */
package com.huawei.nfc.carrera.server;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class TsmServerServiceProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new TsmServerServiceProvider());
    }
}
