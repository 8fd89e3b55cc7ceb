/*
 * A router provider named "CardArtProvider" whose one action, "CardServerCreateAction", hands out
 * a new CardArtServer.
 */
package com.huawei.wallet.cardart.sync.api;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CardArtSDKProvider extends WalletProvider {
    @Override // com.huawei.wallet.commonbase.router.WalletProvider
    public String getName() {
        return "CardArtProvider";
    }

    @Override // com.huawei.wallet.commonbase.router.WalletProvider
    public void registerActions() {
        // Callers must request the action by this exact name to reach CardArtSDKCreateAction.
        registerAction("CardServerCreateAction", new CardArtSDKCreateAction());
    }
}
