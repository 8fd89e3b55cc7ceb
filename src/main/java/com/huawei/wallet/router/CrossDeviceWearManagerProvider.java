/*
 * Package-private provider named "CrossDeviceWearManagerProvider" that registers a single action,
 * CrossDeviceWearManagerCreateAction, under its class name. Only code in this package, such as its
 * register, can construct it.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

class CrossDeviceWearManagerProvider extends WalletProvider {
    public CrossDeviceWearManagerProvider() {
    }

    public String getName() {
        return "CrossDeviceWearManagerProvider";
    }

    public void registerActions() {
        registerAction("CrossDeviceWearManagerCreateAction", new CrossDeviceWearManagerCreateAction());
    }
}
