/*
 * Registers a new NFCOpenApiProvider under "com.huawei.wallet.nfc" each time registerProviders
 * runs.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class NFCOpenApiProviderRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new NFCOpenApiProvider());
    }
}
