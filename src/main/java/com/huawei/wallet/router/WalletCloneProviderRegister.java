/*
 * Registers a new WalletCloneProvider under "com.huawei.wallet.clone.impl", the only register in
 * this package that uses that key.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class WalletCloneProviderRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.clone.impl", new WalletCloneProvider());
    }
}
