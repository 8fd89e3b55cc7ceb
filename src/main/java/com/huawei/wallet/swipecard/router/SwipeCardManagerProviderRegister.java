/*
 * Adds the swipe card provider to the wallet router, keyed by this module's package name.
 */
package com.huawei.wallet.swipecard.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class SwipeCardManagerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.swipecard", new SwipeCardManagerProvider());
    }
}
