/*
 * Groups the bank card create action under the provider name BaseBankCardManagerProvider; each
 * registerActions call binds the name BaseBankCardManagerCreateAction to a new action instance.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * {@link BaseBankCardManager}的创建提供站
 */
public class BaseBankCardManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "BaseBankCardManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("BaseBankCardManagerCreateAction", new BaseBankCardManagerCreateAction());
    }
}
