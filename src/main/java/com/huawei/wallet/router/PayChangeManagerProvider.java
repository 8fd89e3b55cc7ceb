/*
 * Provider named "PayChangeManagerProvider" that binds the action name
 * "PayChangeManagerCreateAction" to a new PayChangeManagerCreateAction.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class PayChangeManagerProvider extends WalletProvider {
    public String getName() {
        return "PayChangeManagerProvider";
    }

    public void registerActions() {
        registerAction("PayChangeManagerCreateAction", new PayChangeManagerCreateAction());
    }
}
