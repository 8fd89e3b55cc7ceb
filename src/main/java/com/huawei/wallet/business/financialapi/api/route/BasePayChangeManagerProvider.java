/*
 * Groups the pay change create action under the provider name BasePayChangeManagerProvider; each
 * registerActions call binds the name BasePayChangeManagerCreateAction to a new action instance.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * @see {@link com.huawei.wallet.business.paychange.api.route.BasePayChangeManager}
 */
public class BasePayChangeManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "BasePayChangeManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("BasePayChangeManagerCreateAction", new BasePayChangeManagerCreateAction());
    }
}
