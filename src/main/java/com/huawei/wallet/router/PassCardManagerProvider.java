/*
 * Provider named "PassCardManagerProvider" that registers one action, binding
 * "PassCardManagerCreateAction" to a new PassCardManagerCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class PassCardManagerProvider extends WalletProvider {
    public String getName() {
        return "PassCardManagerProvider";
    }

    public void registerActions() {
        registerAction("PassCardManagerCreateAction", new PassCardManagerCreateAction());
    }
}
