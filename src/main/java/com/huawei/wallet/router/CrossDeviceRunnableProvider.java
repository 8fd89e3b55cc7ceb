/*
 * Provider named "CrossDeviceRunnableProvider" that, when asked to register its actions, binds two
 * names to new action objects: "CrossDeviceRunnableAction" and "CrossDeviceCardOperatorAction".
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class CrossDeviceRunnableProvider extends WalletProvider {
    public String getName() {
        return "CrossDeviceRunnableProvider";
    }

    public void registerActions() {
        registerAction("CrossDeviceRunnableAction", new CrossDeviceRunnableAction());
        registerAction("CrossDeviceCardOperatorAction", new CrossDeviceCardOperatorAction());
    }
}
