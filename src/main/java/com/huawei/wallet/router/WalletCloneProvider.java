/*
 * Provider named "WalletCloneProvider" that registers one action, binding
 * "WalletCloneCreateAction" to a new WalletCloneCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class WalletCloneProvider extends WalletProvider {
    public String getName() {
        return "WalletCloneProvider";
    }

    public void registerActions() {
        registerAction("WalletCloneCreateAction", new WalletCloneCreateAction());
    }
}
