/*
 * Groups the Huawei card create action under the provider name BaseHuaweiCardManagerProvider; each
 * registerActions call binds BaseHuaweiCardManagerCreateAction to a new action instance.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * @see {@link BaseHuaweiCardManager}
 */
public class BaseHuaweiCardManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "BaseHuaweiCardManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("BaseHuaweiCardManagerCreateAction", new BaseHuaweiCardManagerCreateAction());
    }
}
