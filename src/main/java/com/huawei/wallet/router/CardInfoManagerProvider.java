/*
 * Provider named "CardInfoManagerProvider". Its registerActions maps "CardInfoManagerCreateAction"
 * to a new CardInfoManagerCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CardInfoManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "CardInfoManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("CardInfoManagerCreateAction", new CardInfoManagerCreateAction());
    }
}
