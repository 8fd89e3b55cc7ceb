/*
 * Registers VelteFenManagerProvider with the router under the key com.huawei.wallet.nfc when
 * registerProviders is called.
 */
package com.huawei.wallet.base.bundle.veltefen;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class VelteFenProviderManagerRegister extends WalletProviderRegister {

    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new VelteFenManagerProvider());
    }
}
