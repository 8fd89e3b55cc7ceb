/*
 * Registers a DigitalKeyProvider under the name "com.huawei.wallet.nfc".
 */
package com.huawei.wallet.digitalkey.route;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class DigitalKeyRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new DigitalKeyProvider());
    }
}
