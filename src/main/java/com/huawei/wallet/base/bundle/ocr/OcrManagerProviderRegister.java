package com.huawei.wallet.base.bundle.ocr;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * OcrManagerProviderRegister
 */
public class OcrManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        // Registered under the same key as GarraDorProviderManagerRegister uses.
        registerProvider("com.huawei.wallet.nfc", new OcrManagerProvider());
    }
}
