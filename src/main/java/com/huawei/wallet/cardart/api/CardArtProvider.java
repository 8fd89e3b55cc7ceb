/*
 * Router provider named "CardArtProvider" whose only registered action is CardArtCreateAction,
 * under the name "CardServerCreateAction".
 */
package com.huawei.wallet.cardart.api;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CardArtProvider extends WalletProvider {
    @Override
    public String getName() {
        return "CardArtProvider";
    }

    @Override
    public void registerActions() {
        registerAction("CardServerCreateAction", new CardArtCreateAction());
    }
}
