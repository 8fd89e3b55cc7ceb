/*
 * Registers a new CrossDeviceWearManagerProvider under "com.huawei.wallet.nfc". It can build the
 * package-private provider because both classes share this package.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class CrossDeviceWearManagerProviderRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new CrossDeviceWearManagerProvider());
    }
}
