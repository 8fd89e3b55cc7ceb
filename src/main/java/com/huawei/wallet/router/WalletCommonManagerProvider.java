/*
 * Provider named "WalletCommonManagerProvider" that binds the action name
 * "WalletCommonManagerCreateAction" to a new WalletCommonManagerCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class WalletCommonManagerProvider extends WalletProvider {
    public String getName() {
        return "WalletCommonManagerProvider";
    }

    public void registerActions() {
        registerAction("WalletCommonManagerCreateAction", new WalletCommonManagerCreateAction());
    }
}
