/*
 * Registers a new DcepManagerProvider with the router under the key "com.huawei.wallet.nfc".
 */
package com.huawei.wallet.base.bundle.dcep;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class DcepManagerProviderRegister extends WalletProviderRegister {
    @Override // com.huawei.wallet.commonbase.router.WalletProviderRegister
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new DcepManagerProvider());
    }
}
