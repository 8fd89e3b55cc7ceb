/*
 * Wallet router provider named "HuaweiCardManagerProvider" that registers the manager-creation
 * action under the name "HuaweiCardManagerCreateAction".
 */
package com.huawei.wallet.business.huaweicard.api.route;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class HuaweiCardManagerProvider extends WalletProvider {

    @Override
    public String getName() {
        return "HuaweiCardManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("HuaweiCardManagerCreateAction", new HuaweiCardManagerCreateAction());
    }

}
