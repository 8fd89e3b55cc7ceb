/*
 * Provider named "TransportationCardManagerProvider" whose registerActions binds
 * "TransportationCardManagerCreateAction" to a newly constructed action of that class.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class TransportationCardManagerProvider extends WalletProvider {
    public String getName() {
        return "TransportationCardManagerProvider";
    }

    public void registerActions() {
        registerAction("TransportationCardManagerCreateAction", new TransportationCardManagerCreateAction());
    }
}
