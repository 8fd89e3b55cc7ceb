/*
 * Provider named "ServiceCardManagerProvider" that registers one action, a new
 * ServiceCardManagerCreateAction, under the name "ServiceCardManagerCreateAction".
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class ServiceCardManagerProvider extends WalletProvider {
    public String getName() {
        return "ServiceCardManagerProvider";
    }

    public void registerActions() {
        registerAction("ServiceCardManagerCreateAction", new ServiceCardManagerCreateAction());
    }
}
