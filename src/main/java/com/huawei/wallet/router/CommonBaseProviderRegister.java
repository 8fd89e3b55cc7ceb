/*
 * Registers a new CommonBaseProvider under "com.huawei.wallet.pass.cleardata", not under the nfc
 * domain that most registers here use.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class CommonBaseProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.pass.cleardata", new CommonBaseProvider());
    }
}
