/*
 * Provider named "SwipeCardManagerProvider" that registers the create action under
 * "SwipeCardManagerCreateAction", the name used to reach it.
 */
package com.huawei.wallet.swipecard.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class SwipeCardManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "SwipeCardManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("SwipeCardManagerCreateAction", new SwipeCardManagerCreateAction());
    }
}
