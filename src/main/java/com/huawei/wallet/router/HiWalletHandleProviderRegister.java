/*
 * Registers a new HiWalletHandleProvider with the router under the key "com.huawei.wallet.nfc".
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * wallet action handler provider register
 */
public class HiWalletHandleProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc",
            new HiWalletHandleProvider());
    }
}
