/*
 * Registers one new RideCodeManagerProvider under a fixed package-style key when registerProviders
 * is called.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class RideCodeManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new RideCodeManagerProvider());
    }
}
