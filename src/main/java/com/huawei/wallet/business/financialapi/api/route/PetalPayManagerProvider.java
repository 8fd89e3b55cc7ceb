/*
 * Groups the Petal Pay create action under the provider name PetalPayManagerProvider; each
 * registerActions call binds PetalPayManagerCreateAction to a new action instance.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * @see {@link RouterPetalPayManager}
 */
public class PetalPayManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "PetalPayManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("PetalPayManagerCreateAction", new PetalPayManagerCreateAction());
    }
}
