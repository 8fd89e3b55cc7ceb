/*
 * Registers GarraDorManagerProvider under the key "com.huawei.wallet.nfc", the same key that
 * OcrManagerProviderRegister uses.
 */
package com.huawei.wallet.base.bundle.garrador;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * GarraDorProviderManagerRegister
 *
 */
public class GarraDorProviderManagerRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new GarraDorManagerProvider());
    }
}
