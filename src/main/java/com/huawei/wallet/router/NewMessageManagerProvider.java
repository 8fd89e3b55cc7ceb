/*
 * Provider named "NewMessageManagerProvider" that registers a single action, a new
 * NewMessageManagerAction, under the name "NewMessageManagerAction".
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class NewMessageManagerProvider extends WalletProvider {
    public String getName() {
        return "NewMessageManagerProvider";
    }

    public void registerActions() {
        registerAction("NewMessageManagerAction", new NewMessageManagerAction());
    }
}
