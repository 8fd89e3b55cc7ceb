/*
 * Router provider named "HuaweiCardManagerProvider" that registers one action,
 * HuaweiCardManagerCreateAction, under that action's name.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class HuaweiCardManagerProvider extends WalletProvider {

    @Override
    public void registerActions() {
        registerAction("HuaweiCardManagerCreateAction", new HuaweiCardManagerCreateAction());
    }

    @Override
    public String getName() {
        return "HuaweiCardManagerProvider";
    }
}
