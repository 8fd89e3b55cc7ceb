/*
 * Registers a new PayChangeManagerProvider under the key "com.huawei.wallet.nfc" when
 * registerProviders runs.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class PayChangeMangerProviderRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new PayChangeManagerProvider());
    }
}
