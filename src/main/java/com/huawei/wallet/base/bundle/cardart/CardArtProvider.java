/*
 * Router provider named "CardArtProvider" that exposes CardArtCreateAction as
 * "CardServerCreateAction".
 */
package com.huawei.wallet.base.bundle.cardart;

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
