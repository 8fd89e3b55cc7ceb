/*
 * Registers CardArtSDKProvider with the router under the card-art SDK module name, which makes its
 * create action reachable.
 */
package com.huawei.wallet.cardart.sync.api;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class CardArtSDKProviderRegister extends WalletProviderRegister {
    @Override // com.huawei.wallet.commonbase.router.WalletProviderRegister
    public void registerProviders() {
        registerProvider("com.huawei.wallet.cardart.sdk", new CardArtSDKProvider());
    }
}
