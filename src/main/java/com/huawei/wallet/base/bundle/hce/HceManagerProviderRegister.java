/*
 * Registers an HceManagerProvider under the key com.huawei.wallet.nfc; that provider in turn
 * registers HceManagerCreateAction.
 */
package com.huawei.wallet.base.bundle.hce;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class HceManagerProviderRegister extends WalletProviderRegister {

    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new HceManagerProvider());
    }
}
