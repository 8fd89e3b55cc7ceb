/*
 * Registers CardArtProvider with the router under the "com.huawei.wallet.cardart" key.
 */
package com.huawei.wallet.base.bundle.cardart;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class CardArtProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.cardart", new CardArtProvider());
    }
}
